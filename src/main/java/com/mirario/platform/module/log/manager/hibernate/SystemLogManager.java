/*
 * Hibernate-based manager for SystemLog entities that gathers log records and writes them to Excel
 * or Word files through ExportUtil. Both export methods build their data with selectExportData,
 * which puts the list under the dataList key for the template to read. Any failure is rethrown as
 * ManagerException. The remaining interface methods are overridden to return false, null or 0
 * without querying.
 */
package com.mirario.platform.module.log.manager.hibernate;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.core.framework.utils.ExportUtil;
import com.mirario.platform.module.domain.log.SystemLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogManager extends HibernateBaseManager<SystemLog> implements ISystemLogManager{
	
	/**
	 * With a non-empty idList, it calls selectById once per id in list order, so a repeated id
	 * appears twice; with a null or empty list, it returns every record via selectAll.
	 */
	public Map<String, Object> selectExportData(List<String> idList){
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			List<SystemLog> resultList = null;
			if(!Utility.isEmpty(idList)) {
				resultList = new ArrayList<SystemLog>();
				for(String id:idList) {
					resultList.add(selectById(id));
				}
			}else {
				resultList = selectAll();
			}
			dataMap.put("dataList", resultList);
			return dataMap;
		}catch(Exception e) {
			throw new ManagerException("查询导出信息时所需要的数据出错：selectExportData",e);
		}
	}
	
	public String exportToExcel(List<String> idList, String templatePath, String destFilePath,String destFileName) {
		try {
			// The target path is plain concatenation, so destFilePath needs its trailing
			// separator: "/tmp/" and "log.xls" give "/tmp/log.xls".
			ExportUtil.exportToExcel(templatePath, destFilePath+destFileName, this.selectExportData(idList));
			return destFileName;
		}catch(Exception e) {
			throw new ManagerException("导出版本信息到Excel出错：exportVersionDetailToExcel",e);
		}
	}
	
	public String exportToWord(List<String> idList, String templatePath, String destFilePath,String destFileName) {
		try {
			// The Word export always uses the FreeMarker template systemLogTemplate.ftl under
			// templatePath; only the file name is returned, not the full path.
			ExportUtil.exportToWord(templatePath,"systemLogTemplate.ftl",destFilePath+destFileName, this.selectExportData(idList));
			return destFileName;
		}catch(Exception e) {
			e.printStackTrace();
			throw new ManagerException("导出版本信息到word出错：exportVersionDetailToExcel",e);
		}
	}

	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}

	@Override
	public List<SystemLog> selectList(DataTablePage page) {
		return null;
	}

	@Override
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}

	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public int delete(Page page) {
		return 0;
	}

	@Override
	public Integer selectCount() {
		return null;
	}

	@Override
	public Integer selectCount(Page page) {
		return null;
	}

	@Override
	public int updateByIdSelective(SystemLog entity) {
		return 0;
	}

}

/*
 * MyBatis-based manager for SystemLog records that collects them and exports them to Excel or Word
 * through ExportUtil. selectExportData builds the dataList map that both exports pass to their
 * templates, and failures are rethrown as ManagerException.
 */
package com.mirario.platform.module.log.manager.mybatis;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.core.framework.utils.ExportUtil;
import com.mirario.platform.module.domain.log.SystemLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogManager extends ABaseManager<SystemLog> implements ISystemLogManager {
	
	@Override
	public Map<String, Object> selectExportData(List<String> idList) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		try {
			List<SystemLog> resultList = null;
			if(!Utility.isEmpty(idList)) {
				resultList = new ArrayList<SystemLog>();
				for(String id:idList) {
					resultList.add(this.selectById(id));
				}
			}else {
				// With no ids, the list comes from selectList with a new, unconfigured
				// DataTablePage, so which records are returned depends on how ABaseManager treats
				// that default page.
				resultList = this.selectList(new DataTablePage());
			}
			dataMap.put("dataList", resultList);
			return dataMap;
		}catch(Exception e) {
			throw new ManagerException("查询导出信息时所需要的数据出错：selectExportData",e);
		}
	}

	@Override
	public String exportToExcel(List<String> idList, String templatePath, String destFilePath, String destFileName) {
		try {
			// destFilePath and destFileName are joined without a separator, so destFilePath must
			// already end with one.
			ExportUtil.exportToExcel(templatePath, destFilePath+destFileName, this.selectExportData(idList));
			return destFileName;
		}catch(Exception e) {
			throw new ManagerException("导出版本信息到Excel出错：exportVersionDetailToExcel",e);
		}
	}
	
	@Override
	public String exportToWord(List<String> idList, String templatePath, String destFilePath,String destFileName) {
		try {
			// Word output always uses systemLogTemplate.ftl, whatever templatePath holds.
			ExportUtil.exportToWord(templatePath,"systemLogTemplate.ftl",destFilePath+destFileName, this.selectExportData(idList));
			return destFileName;
		}catch(Exception e) {
			e.printStackTrace();
			throw new ManagerException("导出版本信息到word出错：exportVersionDetailToExcel",e);
		}
	}

}

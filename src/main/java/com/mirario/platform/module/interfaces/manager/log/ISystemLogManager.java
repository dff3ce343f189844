package com.mirario.platform.module.interfaces.manager.log;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.log.SystemLog;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category systemLog(功能名称) 接口类
 */
public interface ISystemLogManager extends IBaseManager<SystemLog>{

	/**
	 * The returned map is keyed by String, so callers read the export rows by field name rather
	 * than by position.
	 */
	public Map<String, Object> selectExportData(List<String> ids);

	/**
	 * Takes the same ids, template path and destination as exportToWord, writes the file and
	 * returns its name.
	 */
	public String exportToExcel(List<String> ids, String templatePath, String destFilePath, String destFileName);// 下载功能

	public String exportToWord(List<String> ids, String templatePath,String destFilePath, String destFileName);
}

/*
 * Writes files from templates. Excel files are filled through the jxls XLSTransformer. Word files
 * are produced by a FreeMarker template whose output is written in UTF-8.
 */
package com.mirario.platform.core.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import net.sf.jxls.transformer.XLSTransformer;

/**
 * 导出工具：按Excel模板（jxls）或FreeMarker的Word模板生成文件
 */
public class ExportUtil {

	/**
	 * @param templatePath Excel模板文件路径
	 * @param destFile 生成的文件路径
	 * @param data 模板数据
	 */
	public static void exportToExcel(String templatePath, String destFile, Map<String, Object> data) throws Exception {
		new XLSTransformer().transformXLS(templatePath, data, destFile);
	}

	/**
	 * @param templatePath 模板所在目录；不是目录时作为类路径下的目录
	 * @param templateName 模板文件名
	 * @param destFile 生成的文件路径
	 * @param data 模板数据
	 */
	public static void exportToWord(String templatePath, String templateName, String destFile, Map<String, Object> data) throws Exception {
		// A new Configuration on each call, so templates are not cached between exports.
		Configuration configuration = new Configuration(Configuration.VERSION_2_3_23);
		configuration.setDefaultEncoding("UTF-8");
		// An existing directory is read from the file system. Any other path is a classpath
		// location resolved relative to ExportUtil's package, or from the classpath root when it
		// starts with "/".
		if (new File(templatePath).isDirectory()) {
			configuration.setDirectoryForTemplateLoading(new File(templatePath));
		} else {
			configuration.setTemplateLoader(new ClassTemplateLoader(ExportUtil.class, templatePath));
		}
		// The destination file is opened before the template is looked up, so a missing template
		// still leaves an empty file behind.
		Writer out = new OutputStreamWriter(new FileOutputStream(destFile), "UTF-8");
		try {
			configuration.getTemplate(templateName).process(data, out);
		} finally {
			// Closing flushes the writer, and it runs even when processing fails.
			out.close();
		}
	}
}

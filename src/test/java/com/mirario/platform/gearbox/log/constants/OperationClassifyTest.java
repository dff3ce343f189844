/*
 * Checks OperationClassify's lookups by value and by name, its joined list of names and its
 * value-to-name map, whose size must equal the number of constants.
 */
package com.mirario.platform.gearbox.log.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OperationClassifyTest {

	@Test
	public void lookupsByValueAndName() {
		assertEquals(OperationClassify.DELETE, OperationClassify.getByValue("DELETE"));
		assertNull(OperationClassify.getByValue("UNKNOWN"));
		assertEquals(OperationClassify.LOGIN, OperationClassify.getByName("登录"));
		// The name lookup matches exactly, trailing space included, so the trimmed form on the
		// next line finds nothing.
		assertEquals(OperationClassify.SELECT, OperationClassify.getByName("查询 "));
		assertNull(OperationClassify.getByName("查询"));
		assertTrue(OperationClassify.getNames().startsWith("登录、注销、"));
		assertEquals("导出", OperationClassify.getValueNames().get("EXPORT"));
		assertEquals(OperationClassify.values().length, OperationClassify.getValueNames().size());
	}
}

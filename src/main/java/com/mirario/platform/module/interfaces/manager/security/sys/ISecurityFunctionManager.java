package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category securityFunction(功能名称) 接口类
 */
public interface ISecurityFunctionManager extends IBaseManager<SecurityFunction>{
	
	public boolean isExistFunctionCode(String functionCode);

	public Page pageQueryFunction(Page pageFilter);

	public List<SecurityFunction> selectByParentId(String parentId);

	public List<SecurityFunction> selectAllParent();

	public List<Map<String, Object>> getFunctionTree();
	
	public List<Map<String, Object>> getParentFunctionTree();
	
	/**
	 * The Boolean flag tells whether the node is a leaf; unless it is true, child functions go with
	 * the parent; the int result is the count removed.
	 */
	public int ajaxDelById(String id,Boolean isLeaf);

	/**
	 * The children are looked up from parentId; the ID of each deleted node is added to the
	 * given list.
	 */
	public int delAllChildren(String parentId,List<String> leafNodeIdList);

	public List<SecurityFunction> loadChildrenNodes(Map<String, String> parameterMap);

	public List<SecurityFunction> selectFunctionListByUserId(String userId);

	public List<Map<String, Object>> loadNotLeafChildrenNodes(String ignoreParentId, String parentId);	
}

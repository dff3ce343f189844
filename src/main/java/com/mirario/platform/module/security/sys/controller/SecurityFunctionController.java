/*
 * Serves security functions under /rest/functions through the generic ABaseRestController, which
 * reaches the entity through the manager from getBaseManager. On top of that it adds a tree query
 * and replaces delete so that removal goes through delAllChildren with a parent id and an id list.
 * Tree errors become a RestException with 400, while delete reports failure inside the map it
 * returns.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.controller.ABaseRestController;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.domain.ResultCustom;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/rest/functions")
public class SecurityFunctionController extends ABaseRestController<SecurityFunction> {
	
	@Autowired
	private ISecurityFunctionManager securityFunctionManager;

	@Override
	protected IBaseManager<SecurityFunction> getBaseManager() {
		return securityFunctionManager;
	}
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8", params = "method=tree")
	@ResponseBody
	public RestResult tree() {//表格树生成
		RestResult result = new RestResult();
		try {
			List<Map<String, Object>> tree = this.securityFunctionManager.getFunctionTree();//获取所有的功能树结构
			// The tree is stored twice: addOK sets it as the success payload, then addData adds it
			// again, wrapped as ResultCustom items under QUERY.
			result.addOK(tree);
			result.addData(RestResult.OperatorType.QUERY, ResultCustom.custom().setItems(tree).build());
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询功能树出错！", e);
		}
		return result;
	}
	
	@Override
	public Map<String,Object> delete(Map<String, Object> paramMap){
		BaseResult result = new BaseResult(BaseResult.Status.OK, "删除成功");
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try{
			securityFunctionManager.delAllChildren((String)paramMap.get("parentId"),(List<String>)paramMap.get("idList"));
			resultMap.put("result", result);
			resultMap.put("status", 200);
		} catch (ManagerException e) {
			resultMap.put("status", 400);
			result.addError("功能删除出错！");
			resultMap.put("result", result);
		} catch (Exception e) {
			resultMap.put("status", 400);
			result.addError("功能删除出错！");
			resultMap.put("result", result);
		}
		return resultMap;
	}
}

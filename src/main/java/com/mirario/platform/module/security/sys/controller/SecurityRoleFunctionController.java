/*
 * Links functions to roles under /rest/roleFunctions, on the generic base controller. A GET with
 * method=selectRoleFunction lists the functions selected for a role. A POST with
 * method=addRoleFunction assigns functions from a JSON body, and the overridden delete unlinks
 * functions from one role. Query and assignment failures are rethrown as a RestException with 400,
 * while delete puts the failure inside its returned map.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.controller.ABaseRestController;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.domain.ResultCustom;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.AddRoleFunction;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.domain.security.sys.SecurityRoleFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleFunctionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * -角色功能
 *
 */
@Controller
@RequestMapping(value = "/rest/roleFunctions")
public class SecurityRoleFunctionController extends ABaseRestController<SecurityRoleFunction> {
	
	@Autowired
	private ISecurityRoleFunctionManager securityRoleFunctionManager;

	@Override
	protected IBaseManager<SecurityRoleFunction> getBaseManager() {
		return securityRoleFunctionManager;
	}
	
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8",  params = "method=selectRoleFunction")
	@ResponseBody
	public RestResult listByroleId(String roleId) {//通过角色ID获取角色选中功能
		RestResult result = new RestResult();//设置结果
		try {
			List<SecurityFunction> list = this.securityRoleFunctionManager.getByRoleId(roleId);
			// The list goes both into the OK payload and into a ResultCustom items wrapper under
			// QUERY, the same shape as the other list queries.
			result.addOK(list);
			result.addData(RestResult.OperatorType.QUERY, ResultCustom.custom().setItems(list).build());
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询列表出错", e);
		}
		return result;
	}
	
	@RequestMapping(method = RequestMethod.POST, consumes = "application/json; charset=UTF-8", produces = "application/json; charset=UTF-8", params = "method=addRoleFunction")
	@ResponseBody
	@ResponseStatus(HttpStatus.CREATED)
	public RestResult addRoleFunction(@RequestBody AddRoleFunction t) {
		RestResult result = new RestResult(BaseResult.Status.OK, "角色的功能分配成功");
		try {
			// idList arrives from AddRoleFunction as one String, not a list, and is passed
			// unchanged to addFunction after roleId.
			String idList=t.getIdList();
			String roleId=t.getRoleId();
			this.securityRoleFunctionManager.addFunction(roleId,idList);
			result.setMessage("操作成功");
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "角色分配出错", e);
		}
		return result;
	}

	@Override
	public Map<String, Object> delete(Map<String, Object> paramMap) {
		BaseResult result = new BaseResult(BaseResult.Status.OK, "删除成功！！");
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try{
			securityRoleFunctionManager.removeByIdInBatch((String)paramMap.get("roleId"),(List<String>)paramMap.get("idList"));
			resultMap.put("status", 200);
			resultMap.put("result", result);
		} catch (Exception e) {
			resultMap.put("status", 400);
			result.addError("角色的功能删除出错！");
			resultMap.put("result", result);
		}
		return resultMap;
	}

}

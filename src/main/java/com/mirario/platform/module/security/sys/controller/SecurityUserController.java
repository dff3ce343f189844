/*
 * User endpoints under /rest/users on the generic base controller, plus two queries about the
 * current user: their own record and the functions they may use. The record comes from the user
 * manager. The function list comes from the function manager, keyed by UserUtil.getCurrentUserId,
 * which is why both managers are injected. Query failures become a RestException with 400, and the
 * overridden delete removes users in a batch and reports the outcome in a map.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.controller.ABaseRestController;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.domain.ResultCustom;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserManager;
import com.mirario.platform.module.security.util.UserUtil;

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
@RequestMapping(value = "/rest/users")
public class SecurityUserController extends ABaseRestController<SecurityUser> {
	
	@Autowired
	private ISecurityUserManager securityUserManager;
	
	@Autowired
	private ISecurityFunctionManager securityFunctionManager;

	@Override
	protected IBaseManager<SecurityUser> getBaseManager() {
		return securityUserManager;
	}
	
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8", params = "method=currentUser")
	@ResponseBody
	public RestResult userInfo() {//获取用户信息
		RestResult result = new RestResult();
		try {
				SecurityUser u = this.securityUserManager.getCurrentUserInfo();
				result.addOK(u);
				result.setMessage("查询成功");
				result.setData(u);
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询出错", e);
		}
		return result;
	}
	
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8", params = "method=funList")
	@ResponseBody
	public RestResult functionList() {//获取用户功能列表信息
		RestResult result = new RestResult();
		try {
			List<SecurityFunction> list = this.securityFunctionManager.selectFunctionListByUserId(UserUtil.getCurrentUserId());
			result.addOK(list);
			result.addData(RestResult.OperatorType.QUERY, ResultCustom.custom().setItems(list).build());
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询出错", e);
		}
		return result;
	}
	
	@Override
	public Map<String, Object> delete(Map<String, Object> paramMap) {
		BaseResult result = new BaseResult(BaseResult.Status.OK, "删除成功");
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try{
			securityUserManager.removeByIdInBatch((List<String>)paramMap.get("idList"));
			resultMap.put("result", result);
			resultMap.put("status", 200);
		} catch (Exception e) {
			resultMap.put("status", 400);
			result.addError("用户删除出错！");
			resultMap.put("result", result);
		}
		return resultMap;
	}
	
}

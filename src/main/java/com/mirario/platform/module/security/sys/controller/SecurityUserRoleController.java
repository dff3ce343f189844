/*
 * Links roles to users under /rest/userRoles, on the generic base controller. A GET with
 * method=selectUserRole lists the roles selected for a user. A POST with method=addUserRole
 * assigns roles from a JSON body. Both rethrow failures as a RestException with 400, and delete is
 * not overridden here, so the base controller's version applies.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.controller.ABaseRestController;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.domain.ResultCustom;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.AddUserRole;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.domain.security.sys.SecurityUserRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserRoleManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * @description    <p>用户的角色控制 </p>
 *
 */
@Controller
@RequestMapping(value = "/rest/userRoles")
public class SecurityUserRoleController extends ABaseRestController<SecurityUserRole> {
	
	@Autowired
	private ISecurityUserRoleManager securityUserRoleManager;

	@Override
	protected IBaseManager<SecurityUserRole> getBaseManager() {
		return securityUserRoleManager;
	}
	
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8",  params = "method=selectUserRole")
	@ResponseBody
	public RestResult listByuserId(String userId) {//通过用户ID获取用户选中角色
		RestResult result = new RestResult();//设置结果
		try {
			List<SecurityRole> list = this.securityUserRoleManager.getByUserId(userId);
			result.addOK(list);
			result.addData(RestResult.OperatorType.QUERY, ResultCustom.custom().setItems(list).build());
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询列表出错", e);
		}
		return result;
	}
	
	@RequestMapping(method = RequestMethod.POST, consumes = "application/json; charset=UTF-8", produces = "application/json; charset=UTF-8", params = "method=addUserRole")
	@ResponseBody
	@ResponseStatus(HttpStatus.CREATED)
	public RestResult addUserRole(@RequestBody AddUserRole t) {
		RestResult result = new RestResult(BaseResult.Status.OK, "用户的角色分配成功");
		try {
			// idList comes from AddUserRole as a single String and is passed unchanged to the
			// manager.
			String idList=t.getIdList();
			String userId=t.getUserId();
			// addRole takes the id list first and the user id second, the reverse of the
			// addFunction call in the role-function controller, so keep this order when editing.
			this.securityUserRoleManager.addRole(idList,userId);
			result.setMessage("操作成功");
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "角色分配出错", e);
		}
		return result;
	}
	
}

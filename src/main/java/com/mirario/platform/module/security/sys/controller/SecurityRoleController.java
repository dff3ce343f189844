/*
 * Role endpoints under /rest/roles on the generic base controller, with delete overridden to
 * refuse roles still assigned to users. Every requested id is checked before anything is deleted,
 * so this method deletes the whole batch or none of it.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.controller.ABaseRestController;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @description    <p>角色控制层 </p>
 *
 */
@Controller
@RequestMapping(value = "/rest/roles")
public class SecurityRoleController extends ABaseRestController<SecurityRole> {
	
	@Autowired
	private ISecurityRoleManager securityRoleManager;

	@Override
	protected IBaseManager<SecurityRole> getBaseManager() {
		return securityRoleManager;
	}
	
	@Override
	public Map<String, Object> delete(Map<String, Object> paramMap) {
		BaseResult result = new BaseResult(BaseResult.Status.OK, "删除成功");
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try{
			boolean check=true;
			// A missing idList makes the loop throw NullPointerException, which the catch below
			// turns into status 400.
			List<String> list=(List<String>)paramMap.get("idList");
			for(String roleID : list) {
				int count=securityRoleManager.queryRoleHaveUserCount(roleID);
				// The loop stops at the first role that has users. For ids [r1, r2] where r1 has 3
				// users, nothing is deleted and r2 is never queried.
				if(count>0) { check=false;break;  }
			}
			if(check) {
				securityRoleManager.deleteByIdInBatch((List<String>)paramMap.get("idList"));
				resultMap.put("status", 200);
				resultMap.put("result", result);
			}else {
				// A refused delete still reports status 200, so callers tell it from success only
				// by the error added to the result.
				resultMap.put("status", 200);
				result.addError("您选择的角色已经被分配给用户，不可删除！");
				resultMap.put("result", result);
			}
		} catch (Exception e) {
			// This is the only delete in these controllers that prints the stack trace before
			// reporting 400.
			e.printStackTrace();
			resultMap.put("status", 400);
			result.addError("角色删除出错！");
			resultMap.put("result", result);
		}
		return resultMap;
	}
	
}

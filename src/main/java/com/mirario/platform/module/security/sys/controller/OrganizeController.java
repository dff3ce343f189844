/*
 * Read-only organize queries under /rest/organizes: a filtered list, one record by id, and a tree.
 * Each handler gets its data from the injected manager, wraps it in a RestResult tagged QUERY, and
 * rethrows any exception as a RestException carrying HTTP 400 and the cause.
 */
package com.mirario.platform.module.security.sys.controller;

import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.module.domain.security.sys.Organize;
import com.mirario.platform.module.interfaces.manager.security.sys.IOrganizeManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/organizes")
public class OrganizeController {
	
	@Autowired
	private IOrganizeManager organizeManager;
	
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
	public RestResult list(Organize organize) {
		RestResult result = new RestResult();//设置结果
		try {
			result.addData(RestResult.OperatorType.QUERY, this.organizeManager.selectList(organize));
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询部门列表出错！", e);
		}
		return result;
	}
	
	@RequestMapping(value="/{id}",method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
	public RestResult get(@PathVariable String id) {
		RestResult result = new RestResult();//设置结果
		try {
			result.addData(RestResult.OperatorType.QUERY, this.organizeManager.selectById(id));
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "根据ID查询部门出错！", e);
		}
		return result;
	}
	/**
	 * Spring sends a plain GET here only when the query has method=tree, because the params
	 * condition makes this a closer match than list.
	 */
	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8", params = "method=tree")
	public RestResult tree() {//表格树生成
		RestResult result = new RestResult();
		try {
			result.addData(RestResult.OperatorType.QUERY, this.organizeManager.buildOrgTree());
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询部门树出错！", e);
		}
		return result;
	}
	
}

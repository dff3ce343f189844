/*
 * Base REST controller. A subclass supplies the manager, and each endpoint wraps that manager's
 * result in a RestResult. list, get, create and update turn any exception into a RestException
 * with 400, which RestExceptionHandler answers. Delete reports failures inside its returned map
 * instead and never throws.
 */
package com.mirario.platform.core.framework.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.domain.RestResult;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.core.framework.manager.IBaseManager;

/**
 * REST控制层基类：列表、按ID查询、新增、修改、按idList删除
 */
public abstract class ABaseRestController<T> {

	/**
	 * Called on every request, so a subclass can return an injected manager bean.
	 */
	protected abstract IBaseManager<T> getBaseManager();

	@RequestMapping(method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
	@ResponseBody
	public RestResult list(T entity) {
		RestResult result = new RestResult();
		try {
			result.addData(RestResult.OperatorType.QUERY, getBaseManager().selectList(entity));
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "查询列表出错", e);
		}
		return result;
	}

	@RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
	@ResponseBody
	public RestResult get(@PathVariable String id) {
		RestResult result = new RestResult();
		try {
			// A missing row gives null data with status OK, not an error.
			result.addData(RestResult.OperatorType.QUERY, getBaseManager().selectById(id));
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "根据ID查询出错", e);
		}
		return result;
	}

	@RequestMapping(method = RequestMethod.POST, consumes = "application/json; charset=UTF-8", produces = "application/json; charset=UTF-8")
	@ResponseBody
	@ResponseStatus(HttpStatus.CREATED)
	public RestResult create(@RequestBody T entity) {
		RestResult result = new RestResult(BaseResult.Status.OK, "新增成功");
		try {
			// ABaseManager.insert fills an empty id, so the entity returned on the next line
			// carries the generated id.
			getBaseManager().insert(entity);
			result.addData(RestResult.OperatorType.CREATE, entity);
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "新增出错", e);
		}
		return result;
	}

	@RequestMapping(method = RequestMethod.PUT, consumes = "application/json; charset=UTF-8", produces = "application/json; charset=UTF-8")
	@ResponseBody
	public RestResult update(@RequestBody T entity) {
		RestResult result = new RestResult(BaseResult.Status.OK, "修改成功");
		try {
			// The data is the number of rows updated, not the entity. 0 means no row had that id.
			result.addData(RestResult.OperatorType.UPDATE, getBaseManager().updateById(entity));
		} catch (Exception e) {
			throw new RestException(HttpStatus.BAD_REQUEST, "修改出错", e);
		}
		return result;
	}

	/**
	 * DELETE的请求体交给delete(Map)；子类覆盖delete(Map)时不必重复参数注解
	 */
	@RequestMapping(method = RequestMethod.DELETE, consumes = "application/json; charset=UTF-8", produces = "application/json; charset=UTF-8")
	@ResponseBody
	public Map<String, Object> deleteBody(@RequestBody Map<String, Object> paramMap) {
		// Only this method carries the mapping and the body binding. A subclass that overrides
		// delete keeps both.
		return delete(paramMap);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> delete(Map<String, Object> paramMap) {
		BaseResult result = new BaseResult(BaseResult.Status.OK, "删除成功");
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			// Expects a body like {"idList":["a","b"]}. A missing idList throws inside the try and
			// gives status 400. Ids before a failing one have already been passed to deleteById.
			for (String id : (List<String>) paramMap.get("idList")) {
				getBaseManager().deleteById(id);
			}
			// This status is a number inside the body. The HTTP status itself stays 200 because
			// nothing is thrown.
			resultMap.put("status", 200);
		} catch (Exception e) {
			resultMap.put("status", 400);
			result.addError("删除出错！");
		}
		resultMap.put("result", result);
		return resultMap;
	}
}

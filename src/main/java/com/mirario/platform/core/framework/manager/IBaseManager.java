/*
 * The CRUD contract for one entity type that ABaseRestController calls. ABaseManager implements it
 * with MyBatis statements named after the entity.
 */
package com.mirario.platform.core.framework.manager;

import java.util.List;

import com.mirario.platform.core.framework.domain.DataTablePage;

/**
 * 业务逻辑基础接口：单表的增删改查
 */
public interface IBaseManager<T> {

	void insert(T entity);

	T selectById(String id);

	List<T> selectList(T entity);

	List<T> selectList(DataTablePage page);

	List<T> selectAll();

	int deleteById(String id);

	int updateById(T entity);
}

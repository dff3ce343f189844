/*
 * Generic MyBatis CRUD for one entity type. The namespace is the simple name of T, resolved from
 * the subclass's type argument. Each operation runs the statement "namespace.id" and wraps any
 * failure in a ManagerException that names that statement.
 */
package com.mirario.platform.core.framework.manager;

import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

import com.mirario.platform.core.common.util.UUIDUtils;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.exception.ManagerException;

/**
 * MyBatis业务逻辑基类：语句名为"实体类名.语句id"，如 SecurityUser.selectByPrimaryKey
 */
public abstract class ABaseManager<T> implements IBaseManager<T> {

	@Autowired
	protected SqlSessionTemplate sqlSessionTemplate;

	private final String namespace;

	protected ABaseManager() {
		// Needs a subclass that declares a concrete T, e.g. UserManager extends
		// ABaseManager<SecurityUser>. Otherwise the result is null and the next line throws while
		// the bean is being built.
		Class<?> entityClass = GenericTypeResolver.resolveTypeArgument(getClass(), ABaseManager.class);
		// Only the simple name is used, so two entity classes with the same simple name in
		// different packages map to the same statements.
		this.namespace = entityClass.getSimpleName();
	}

	/**
	 * Example: with namespace SecurityUser, "insert" gives "SecurityUser.insert".
	 */
	protected String getSqlName(String sqlId) {
		return namespace + "." + sqlId;
	}

	/**
	 * A subclass can override this to use another id scheme; by default it is a 32-character UUID.
	 */
	protected String generateId() {
		return UUIDUtils.create();
	}

	@Override
	public void insert(T entity) {
		// Runs before the try, so a null entity throws IllegalArgumentException rather than
		// ManagerException.
		Assert.notNull(entity);
		try {
			BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
			// T must have an id property. An id of null or "" is replaced, and any other id is
			// kept.
			if (StringUtils.isEmpty(bean.getPropertyValue("id"))) {
				bean.setPropertyValue("id", generateId());
			}
			sqlSessionTemplate.insert(getSqlName("insert"), entity);
		} catch (Exception e) {
			throw new ManagerException(String.format("添加对象出错！语句：%s", getSqlName("insert")), e);
		}
	}

	@Override
	public T selectById(String id) {
		try {
			// selectOne returns null for no row and throws for more than one; that error is
			// wrapped.
			return sqlSessionTemplate.selectOne(getSqlName("selectByPrimaryKey"), id);
		} catch (Exception e) {
			throw new ManagerException(String.format("根据ID查询对象出错！语句：%s", getSqlName("selectByPrimaryKey")), e);
		}
	}

	@Override
	public List<T> selectList(T entity) {
		try {
			return sqlSessionTemplate.selectList(getSqlName("selectList"), entity);
		} catch (Exception e) {
			throw new ManagerException(String.format("查询对象列表出错！语句：%s", getSqlName("selectList")), e);
		}
	}

	@Override
	public List<T> selectList(DataTablePage page) {
		try {
			// Uses a separate selectByPage statement that takes the DataTablePage as its
			// parameter.
			return sqlSessionTemplate.selectList(getSqlName("selectByPage"), page);
		} catch (Exception e) {
			throw new ManagerException(String.format("分页查询对象出错！语句：%s", getSqlName("selectByPage")), e);
		}
	}

	@Override
	public List<T> selectAll() {
		try {
			// Reuses the selectList statement with no parameter, so that statement must handle a
			// null filter.
			return sqlSessionTemplate.selectList(getSqlName("selectList"));
		} catch (Exception e) {
			throw new ManagerException(String.format("查询所有对象出错！语句：%s", getSqlName("selectList")), e);
		}
	}

	@Override
	public int deleteById(String id) {
		try {
			// Returns the number of rows deleted; 0 when no row has that id.
			return sqlSessionTemplate.delete(getSqlName("deleteByPrimaryKey"), id);
		} catch (Exception e) {
			throw new ManagerException(String.format("根据ID删除对象出错！语句：%s", getSqlName("deleteByPrimaryKey")), e);
		}
	}

	@Override
	public int updateById(T entity) {
		try {
			return sqlSessionTemplate.update(getSqlName("updateByPrimaryKey"), entity);
		} catch (Exception e) {
			throw new ManagerException(String.format("根据ID更新对象出错！语句：%s", getSqlName("updateByPrimaryKey")), e);
		}
	}
}

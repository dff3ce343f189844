/*
 * Reads data-authorization records through MyBatis mapped statements named by getSqlName from
 * ABaseManager: a list filtered by model key and data kind, a paged query whose rows are stored on
 * the given Page, and a single record looked up by id.
 */
package com.mirario.platform.module.security.data.manager;

import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.data.SecurityDataauthorization;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityDataauthorizationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityDataauthorizationManager extends ABaseManager<SecurityDataauthorization> implements ISecurityDataauthorizationManager{

	@Override
	public List<SecurityDataauthorization> selectByModelKey(String modelKey,String dataKind) {
		try {
			// dataKind is required; Assert.notNull throws IllegalArgumentException, which the
			// catch below wraps in a ManagerException like any query failure.
			Assert.notNull(dataKind);
			Map<String,String> map = new HashMap<String,String>();
			map.put("modelKey", modelKey);
			map.put("kindId", dataKind);
			List list = null;
			// A null modelKey runs a different mapped statement than a non-null one; both get the
			// same map, where modelKey is then present with a null value.
			if(modelKey == null){
				list = sqlSessionTemplate.selectList(getSqlName("selectByModelKeyIsNull"), map);
			}else{
				 list = sqlSessionTemplate.selectList(getSqlName("selectByModelKeyNotNull"), map);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据modelKey查询对象出错！语句：%s", getSqlName("selectByRoleId")),  e);
		}
	}

	public Page pageQueryDataAuth(Page page) {
		page.setPageState(true);
		List<Map<String, Object>> contentList = sqlSessionTemplate.selectList(getSqlName("selectByExample"),page);
		page.setRes(contentList);
		return page;
	}

	public SecurityDataauthorization viewById(String id) {
		return sqlSessionTemplate.selectOne(getSqlName("viewByPrimaryKey"),id);
	}

	
}

package org.brileria.wbem.query;

/**
 * A parsed WQL statement: its select list, its FROM class and its WHERE condition.
 */
public class SelectExp {

	private final SelectList mSelectList;
	private final QueryExp mWhere;
	private final String mClassName;

	/**
	 * WQLParser passes a null where when there is no WHERE clause, and a SelectList whose names
	 * are null for *.
	 */
	SelectExp(SelectList selectList, QueryExp where, String className) {
		mSelectList = selectList;
		mWhere = where;
		mClassName = className;
	}

	/** The properties to keep. */
	public SelectList getSelectList() {
		return mSelectList;
	}

	/** The condition, or null without WHERE. */
	public QueryExp getWhereClause() {
		return mWhere;
	}

	/** The class named after FROM. */
	public String getClassName() {
		return mClassName;
	}
}

/*
 * Declares the CIM operations that a client adapter forwards to the server: instance enumeration,
 * get, create, modify, delete, query, four association traversals and method invocation.
 * Operations that can yield many results return a CloseableIterator, and single results come back
 * directly. Every failure is a WBEMException.
 */
package com.teltavex.wbem.jserver;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * The CIM operations that a client adapter asks of the server for its clients, in the signatures
 * of the provider interfaces.
 */
public interface WBEMServer {

	/**
	 * The path names the class whose instances are wanted.
	 */
	public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath path) throws WBEMException;

	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep,
			boolean includeClassOrigin, String[] propertyList) throws WBEMException;

	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeClassOrigin,
			String[] propertyList) throws WBEMException;

	/**
	 * The instance's own object path tells which class, and so which provider, receives it.
	 */
	public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException;

	public void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException;

	public void deleteInstance(CIMObjectPath path) throws WBEMException;

	public CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query, String queryLanguage)
			throws WBEMException;

	/**
	 * associationName names the association class and objectName the source object. role and
	 * resultRole choose the source end and the far end by property name.
	 */
	public CloseableIterator<CIMInstance> associators(CIMObjectPath associationName, CIMObjectPath objectName,
			String resultClass, String role, String resultRole, boolean includeClassOrigin, String[] propertyList)
			throws WBEMException;

	public CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String resultClass, String role, String resultRole) throws WBEMException;

	public CloseableIterator<CIMInstance> references(CIMObjectPath associationName, CIMObjectPath objectName,
			String role, boolean includeClassOrigin, String[] propertyList) throws WBEMException;

	public CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath associationName,
			CIMObjectPath objectName, String role) throws WBEMException;

	/**
	 * outArgs is an array that the provider fills in place, and the returned Object is the
	 * method's own return value.
	 */
	public Object invokeMethod(CIMObjectPath path, String methodName, CIMArgument<?>[] inArgs,
			CIMArgument<?>[] outArgs) throws WBEMException;
}

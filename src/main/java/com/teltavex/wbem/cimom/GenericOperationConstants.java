package com.teltavex.wbem.cimom;

/**
 * Operation names used as string identifiers; each value equals its field name exactly, so
 * renaming a field must keep the string in step.
 */
public class GenericOperationConstants {
	 /**
	   * Constant denoting "GetInstance"
	   */
	  public static final String GetInstance = "GetInstance";
	  
	  /**
	   * Constant denoting "DeleteInstance"
	   */
	  public static final String DeleteInstance = "DeleteInstance";

	  /**
	   * Constant denoting "ModifyInstance"
	   */
	  public static final String ModifyInstance = "ModifyInstance";

	  /**
	   * Constant denoting "CreateInstance"
	   */
	  public static final String CreateInstance = "CreateInstance";


	  /**
	   * Constant denoting "GetClassInstancesWithPath"
	   */
	  public static final String GetClassInstancesWithPath =
	    "GetClassInstancesWithPath";

	  /**
	   * Constant denoting "GetClassInstancePaths"
	   */
	  public static final String GetClassInstancePaths = "GetClassInstancePaths";

	  /**
	   * Constant denoting "GetAssociatedInstancesWithPath"
	   */
	  public static final String GetAssociatedInstancesWithPath =
	    "GetAssociatedInstancesWithPath";

	  /**
	   * Constant denoting "GetAssociatedInstancePaths"
	   */
	  public static final String GetAssociatedInstancePaths =
	    "GetAssociatedInstancePaths";

	  /**
	   * Constant denoting "GetReferencingInstancesWithPath"
	   */
	  public static final String GetReferencingInstancesWithPath =
	    "GetReferencingInstancesWithPath";

	  /**
	   * Constant denoting "GetReferencingInstancePaths"
	   */
	  public static final String GetReferencingInstancePaths =
	    "GetReferencingInstancePaths";

	  /**
	   * Constant denoting "GetAssociatedGraphInstancesWithPath"
	   */
	  public static final String GetAssociatedGraphInstancesWithPath =
	    "GetAssociatedGraphInstancesWithPath";

	  /**
	   * Constant denoting "OpenClassInstancesWithPath"
	   */
	  public static final String OpenClassInstancesWithPath =
	    "OpenClassInstancesWithPath";

	/**
	   * Constant denoting "OpenClassInstancePaths"
	   */
	public static final String OpenClassInstancePaths = "OpenClassInstancePaths";

	  /**
	   * Constant denoting "OpenAssociatedInstancesWithPath"
	   */
	  public static final String OpenAssociatedInstancesWithPath =
	    "OpenAssociatedInstancesWithPath";

	  /**
	   * Constant denoting "OpenAssociatedInstancePaths"
	   */
	  public static final String OpenAssociatedInstancePaths =
	    "OpenAssociatedInstancePaths";

	  /**
	   * Constant denoting "OpenReferencingInstancesWithPath"
	   */
	  public static final String OpenReferencingInstancesWithPath =
	    "OpenReferencingInstancesWithPath";

	  /**
	   * Constant denoting "OpenReferencingInstancePaths"
	   */
	  public static final String OpenReferencingInstancePaths =
	    "OpenReferencingInstancePaths";

	  /**
	   * Constant denoting "OpenAssociatedGraphInstancesWithPath"
	   */
	  public static final String OpenAssociatedGraphInstancesWithPath =
	    "OpenAssociatedGraphInstancesWithPath";

	  /**
	   * Constant denoting "OpenQueryInstances"
	   */
	  public static final String OpenQueryInstances = "OpenQueryInstances";

	  /**
	   * Constant denoting "PullInstancesWithPath"
	   */
	  public static final String PullInstancesWithPath = "PullInstancesWithPath";

	  /**
	   * Constant denoting "PullInstancePaths"
	   */
	  public static final String PullInstancePaths = "PullInstancePaths";

	  /**
	   * Constant denoting "PullInstances"
	   */
	  public static final String PullInstances = "PullInstances";

	  /**
	   * Constant denoting "CloseEnumeration"
	   */
	  public static final String CloseEnumeration = "CloseEnumeration";

	  /**
	   * Constant denoting "EnumerationCount"
	   */
	  public static final String EnumerationCount = "EnumerationCount";

	  /**
	   * Constant denoting "InvokeMethod"
	   */
	  public static final String InvokeMethod = "InvokeMethod";

	  /**
	   * Constant denoting "InvokeStaticMethod"
	   */
	  public static final String InvokeStaticMethod = "InvokeStaticMethod";

	  /**
	   * Constant denoting "ExecuteQuery"
	   */
	  public static final String ExecuteQuery = "ExecuteQuery";

	  /**
	   * Constant denoting "GetClass"
	   */
	  public static final String GetClass = "GetClass";
	  
	  /**
	   * Constant denoting "DeletedClass"
	   */
	  public static final String DeletedClass = "DeletedClass";

	  /**
	   * Constant denoting "ModifyClass"
	   */
	  public static final String ModifyClass = "ModifyClass";

	  /**
	   * Constant denoting "CreateClass"
	   */
	  public static final String CreateClass = "CreateClass";

	  /**
	   * Constant denoting "GetTopClassesWithPath"
	   */
	  public static final String GetTopClassesWithPath =
	    "GetTopClassesWithPath";

	  /**
	   * Constant denoting "GetTopClassPaths"
	   */
	  public static final String GetTopClassPaths = "GetTopClassPaths";

	  /**
	   * Constant denoting "GetSubClassesWithPath"
	   */
	  public static final String GetSubClassesWithPath =
	    "GetSubClassesWithPath";

	  /**
	   * Constant denoting "GetSubClassPaths"
	   */
	  public static final String GetSubClassPaths = "GetSubClassPaths";

	  /**
	   * Constant denoting "GetAssociatedClassesWithPath"
	   */
	  public static final String GetAssociatedClassesWithPath =
	    "GetAssociatedClassesWithPath";

	  /**
	   * Constant denoting "GetAssociatedClassPaths"
	   */
	  public static final String GetAssociatedClassPaths =
	    "GetAssociatedClassPaths";
	  
	  /**
	   * Constant denoting "GetReferencingClassesWithPath"
	   */
	  public static final String GetReferencingClassesWithPath =
	    "GetReferencingClassesWithPath";

	  /**
	   * Constant denoting "GetReferencingClassPaths"
	   */
	  public static final String GetReferencingClassPaths =
	    "GetReferencingClassPaths";

	  /**
	   * Constant denoting "GetQualifierType"
	   */
	  public static final String GetQualifierType = "GetQualifierType";

	  /**
	   * Constant denoting "DeleteQualifierType"
	   */
	  public static final String DeleteQualifierType = "DeleteQualifierType";

	  /**
	   * Constant denoting "ModifyQualifierType"
	   */
	  public static final String ModifyQualifierType = "ModifyQualifierType";

	  /**
	   * Constant denoting "CreateQualifierType"
	   */
	  public static final String CreateQualifierType = "CreateQualifierType";

	  /**
	   * Constant denoting "EnumerateQualifierTypesWithPath"
	   */
	  public static final String EnumerateQualifierTypesWithPath =
	    "EnumerateQualifierTypesWithPath";
	  
}

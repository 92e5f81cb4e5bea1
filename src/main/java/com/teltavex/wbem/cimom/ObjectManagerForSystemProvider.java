/*
 * Assigns, once the superclass has initialized with the handle, two class names built by
 * getNewSchemaClassName from "ObjectManagerForSystem" and from the dependent "ObjectManager".
 */
package com.teltavex.wbem.cimom;

import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

public class ObjectManagerForSystemProvider extends GenericReadOnlyForSystemProvider {
  private static final String OBJECTMANAGERFORSYSTEMCLASS = "ObjectManagerForSystem";
  private static final String OBJECTMANAGERCLASS = "ObjectManager";

  public void initialize(ProviderHandle ph) throws WBEMException {
    super.initialize(ph);
    mClassName = getNewSchemaClassName(OBJECTMANAGERFORSYSTEMCLASS);
    mDependentClassName = getNewSchemaClassName(OBJECTMANAGERCLASS);
  }
}

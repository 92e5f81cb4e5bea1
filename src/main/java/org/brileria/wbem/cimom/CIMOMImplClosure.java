/*
 * An empty package-private class with no fields, methods or behavior of its own.
 */
package org.brileria.wbem.cimom;

class CIMOMImplClosure {}

/*
 * Runs the MOF compiler inside the current process by giving it an adapter that implements
 * WBEMClient, so each client call the compiler makes is answered locally instead of over a
 * connection. The adapter forwards class creation, instance creation, class lookup, class-name
 * enumeration and qualifier-type get/set to the public on* methods, which subclasses can override.
 * Most other operations do nothing, return null or throw. The default onGetClass reads from the
 * handle field, which only standalone() fills with a new ProviderClient, so standalone() must run
 * before parseMOF whenever class lookups reach that default; closing the adapter after parsing
 * also closes that handle.
 */
package com.teltavex.wbem.apps.common;

import com.teltavex.wbem.apps.mofcompiler.MOFCompiler;

import java.util.Locale;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

import org.brileria.wbem.cimom.ProviderClient;

/**
 * 
 * Compiles MOF files in-process. The compiler's client calls are routed
 * to the overridable on* methods; class lookups go to a standalone
 * ProviderClient.
 * 
 */
public class EmbeddedMOFCompiler {
	
	/**
	 * Shared by onGetClass, which reads from it, and the adapter's close, which closes it; null
	 * until standalone() is called, and each standalone() call replaces it with a new client.
	 */
	private WBEMClient handle;	

	/**
	 * Default hands back the instance's own object path and keeps nothing, so compiled instances
	 * are dropped unless a subclass overrides this to store them.
	 */
	public CIMObjectPath onCreateInstance(CIMInstance instance) {
		return instance.getObjectPath();
	}

	/**
	 * Empty default: compiled classes are discarded unless a subclass overrides this.
	 */
	public void onCreateClass(CIMClass cls) {
	}

	/**
	 * Default delegates straight to handle, so it needs standalone() first; with handle still null
	 * this call ends in a NullPointerException instead of a WBEMException.
	 */
	public CIMClass onGetClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers, boolean includeClassOrigin, 
                               String[] propertyList) throws WBEMException {
		return handle.getClass(path, localOnly, includeQualifiers, includeClassOrigin, propertyList);
	}
	
	/**
	 * Default returns null rather than an iterator; overrides supply the class names the compiler
	 * asks for.
	 */
	public CloseableIterator<CIMObjectPath> onEnumerateClassNames(CIMObjectPath cls, boolean deep) throws WBEMException {
		return null;
	}
	
	/**
	 * Empty default: qualifier type declarations from the MOF are discarded unless overridden.
	 */
	public void onSetQualifierType(CIMQualifierType<?> qualType) {
	}
	
	/**
	 * Default returns null for every path; overrides supply the qualifier types the compiler looks
	 * up.
	 */
	public CIMQualifierType<?> onGetQualifierType(CIMObjectPath path) throws WBEMException {
		return null;
	}
	
	/**
	 * Each call builds a fresh adapter and closes it after parsing. Closing it also closes the
	 * shared handle, so call standalone() again before parsing a second time if lookups go through
	 * onGetClass. The adapter is closed whether parsing succeeds or throws.
	 */
	public void parseMOF(String[] mofFiles) throws Exception {
		MOFInterfaceImp imp = new MOFInterfaceImp();
		try {
			// Every client call the compiler makes during this parse arrives at imp, which routes
			// the supported ones to the on* methods of this object.
			MOFCompiler.parseMOF(mofFiles, true, 0, imp);
		} finally {
			imp.close();
		}
	}
	
	public WBEMClient standalone() throws WBEMException {
		// Uses the current working directory as the log directory.
		return standalone(".");
	}
	
	/**
	 * Both system properties are JVM-wide and are set before the ProviderClient is built; a null
	 * logDir falls back to "." just as the no-argument overload does.
	 */
	public WBEMClient standalone(String logDir) throws WBEMException {
		if (logDir == null)
			System.setProperty("com.teltavex.jserver.logdir", ".");
		else
			System.setProperty("com.teltavex.jserver.logdir", logDir);
		System.setProperty("passAllProviderCheck", "true");
		handle = new ProviderClient();
		return handle;
	}
	
	
	/**
	 * Non-static inner class, so each call can reach the enclosing object's on* methods and its
	 * handle field; it never opens a connection of its own.
	 */
	private class MOFInterfaceImp implements WBEMClient {
		
		public CloseableIterator<CIMObjectPath> associatorNames(CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole) throws WBEMException {
			return null;
		}

		public CloseableIterator associators(CIMObjectPath path, String assocClass, String resultClass, String role,
				String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList)
				throws WBEMException {
			return null;
		}

		/**
		 * Closes the enclosing object's handle rather than anything the adapter owns; the null
		 * check lets parseMOF finish even when standalone() was never called.
		 */
		public void close() {
			if (handle != null)
				handle.close();
		}

		public void createClass(CIMClass cls) throws WBEMException {
			onCreateClass(cls);
		}

		public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
			return onCreateInstance(instance);
		}

		/**
		 * Deletes are ignored without error, so a MOF that removes elements has no effect here.
		 */
		public void deleteClass(CIMObjectPath path) throws WBEMException {
		}

		public void deleteInstance(CIMObjectPath path) throws WBEMException {
		}

		public void deleteQualifierType(CIMObjectPath path) throws WBEMException {
		}

		public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path) throws WBEMException {
			return null;
		}

		public CloseableIterator<CIMObjectPath> enumerateClassNames(CIMObjectPath path, boolean deep) throws WBEMException {
			return onEnumerateClassNames(path, deep);
		}

		public CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers, boolean includeClassOrigin) throws WBEMException {
			return null;
		}

		public CloseableIterator<CIMObjectPath> enumerateInstanceNames(CIMObjectPath path) throws WBEMException {
			return null;
		}

		public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers, String[] propertyList) throws WBEMException {
			return null;
		}

		public CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String queryLang, String query) throws WBEMException {
			return null;
		}

		public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
			return onGetClass(path, localOnly, includeQualifiers, includeClassOrigin, propertyList);
		}
		
		public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers, String[] propertyList) throws WBEMException {
			// Instance reads fail with a WBEMException carrying CIM_ERR_NOT_SUPPORTED rather than
			// returning null, so the compiler sees an explicit error.
			throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
		}

		public CIMQualifierType<?> getQualifierType(CIMObjectPath path) throws WBEMException {
			return onGetQualifierType(path);
		}

		public Object invokeMethod(CIMObjectPath path, String methodName, CIMArgument<?>[] inParams, CIMArgument<?>[] outParams) throws WBEMException {
			throw new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED);
		}

		public CloseableIterator<CIMObjectPath> referenceNames(CIMObjectPath path, String resultClass, String role) throws WBEMException {
			return null;
		}

		public CloseableIterator references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws WBEMException {
			return null;
		}

		/**
		 * Modifications are ignored without error, like the delete operations above.
		 */
		public void modifyClass(CIMClass cls) throws WBEMException {
		}

		public void modifyInstance(CIMInstance instance, String[] propertyList) throws WBEMException {
		}

		public void setInstance(CIMObjectPath path, CIMInstance instance, boolean includeQualifiers, String[] propertyList) throws WBEMException {
		}

		public void setQualifierType(CIMQualifierType<?> qualType) throws WBEMException {
			onSetQualifierType(qualType);
		}

		/**
		 * Nothing to set up, since every call is handled in-process.
		 */
		public void initialize(CIMObjectPath path, Subject subject, Locale[] locales) throws WBEMException {
		}

		public void setLocales(Locale[] locales) {
		}

		public void setProperty(String key, String value) {
		}

		public String getProperty(String key) {
			return null;
		}

		public EnumerateResponse<CIMObjectPath> enumerateInstancePaths(CIMObjectPath path, String className,
				String role, UnsignedInteger32 objectCount, boolean continueOnError, UnsignedInteger32 timeout)
				throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath path, boolean includeQualifiers,
				boolean includeClassOrigin, String[] propertyList, String anIQLStr, String filterStr,
				UnsignedInteger32 objectCount, boolean continueOnError, UnsignedInteger32 timeout) throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMObjectPath> associatorPaths(CIMObjectPath path, String assocClass,
				String resultClass, String role, String resultRole, String anIQLStr, String filterStr,
				UnsignedInteger32 objectCount, boolean continueOnError, UnsignedInteger32 timeout) throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMInstance> associators(CIMObjectPath path, String assocClass, String resultClass,
				String role, String resultRole, boolean includeQualifiers, String[] propertyList, String anIQLStr,
				String filterStr, UnsignedInteger32 objectCount, boolean continueOnError, UnsignedInteger32 timeout)
				throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMObjectPath> referencePaths(CIMObjectPath path, String resultClass, String role,
				String anIQLStr, String filterStr, UnsignedInteger32 objectCount, boolean continueOnError,
				UnsignedInteger32 timeout) throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMInstance> references(CIMObjectPath path, String assocClass, String role,
				boolean includeQualifiers, String[] propertyList, String anIQLStr, String filterStr,
				UnsignedInteger32 objectCount, boolean continueOnError, UnsignedInteger32 timeout) {
				return null;
		}

		public EnumerateResponse<CIMObjectPath> getInstancePaths(CIMObjectPath path, String enumerationContext,
				UnsignedInteger32 objectCount) throws WBEMException {
			return null;
		}

		public EnumerateResponse<CIMInstance> getInstancesWithPath(CIMObjectPath path, String enumerationContext,
				UnsignedInteger32 objectCount) throws WBEMException {
			return null;
		}

		public void closeEnumeration(CIMObjectPath aPath, String anEnumerationContext) throws WBEMException {
		}

		/**
		 * Unlike the null-returning stubs, these three operations throw an unchecked exception,
		 * which passes straight through parseMOF's finally block to the caller.
		 */
		public EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath path, String queryLanguage, String query, boolean includeQualifiers, UnsignedInteger32 maxElementCount, boolean fRetainIdentity, UnsignedInteger32 operationTimeout, CIMClass propertySelection) throws WBEMException {
			throw new UnsupportedOperationException();
		}

		public EnumerateResponse<CIMInstance> getInstances(CIMObjectPath path, String enumerationContext,
				UnsignedInteger32 objectCount) throws WBEMException {
			throw new UnsupportedOperationException();
		}

		public UnsignedInteger64 enumerationCount(CIMObjectPath path, String enumerationContext) throws WBEMException {
			throw new UnsupportedOperationException();
		}
        
        public CloseableIterator<javax.cim.CIMClass> associatorClasses(CIMObjectPath objectName, 
                                                                       String assocClass, 
                                                                       String resultClass, 
                                                                       String role, 
                                                                       String resultRole, 
                                                                       boolean includeQualifiers, 
                                                                       boolean includeClassOrigin, 
                                                                       String[] propertyList) 
                                                                throws WBEMException
        {
            return null;
        }

        public CloseableIterator<javax.cim.CIMInstance> associatorInstances(CIMObjectPath objectName, 
                                                                            String assocInstance, 
                                                                            String resultInstance, 
                                                                            String role, 
                                                                            String resultRole, 
                                                                            boolean includeQualifiers, 
                                                                            String[] propertyList) 
                                                                     throws WBEMException
        {
            return null;
        }

        public CloseableIterator<javax.cim.CIMClass> referenceClasses(CIMObjectPath objectName, 
                                                                      String referenceClass, 
                                                                      String role, 
                                                                      boolean includeQualifiers, 
                                                                      boolean includeClassOrigin, 
                                                                      String[] propertyList) 
                                                               throws WBEMException
        {
            return null;
        }

        public CloseableIterator<javax.cim.CIMInstance> referenceInstances(CIMObjectPath objectName, 
                                                                           String refInstance, 
                                                                           String role, 
                                                                           boolean includeQualifiers, 
                                                                           String[] propertyList) 
                                                                    throws WBEMException
        {
            return null;
        }
    }
}

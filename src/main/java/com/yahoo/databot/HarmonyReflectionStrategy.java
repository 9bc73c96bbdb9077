/*
 * Reads attribute values out of javax.persistence annotations by reaching into the Harmony
 * runtime's annotation implementation instead of calling the annotation's own methods. The
 * constructor looks up AnnotationFactory and AnnotationMember reflectively and opens their private
 * members. The first instance built is stored statically, and every lookup helper goes through
 * that stored instance, so one instance must be constructed before any getter runs. Each getter
 * passes an annotation proxy and an attribute name to getAnnotationParam, which scans the proxy
 * handler's members and returns the matching member's value.
 */
package com.yahoo.databot;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

/**
 * Uses the Apache Harmony reflection API to discover annotations.
 */
class HarmonyReflectionStrategy extends BaseReflectionStrategy {

	/**
	 * Set once, by the first constructor call; the static helpers read all reflective handles from
	 * it.
	 */
	private static HarmonyReflectionStrategy staticInstance;
	
	/**
	 * org.apache.harmony.lang.annotation.AnnotationFactory.class.getDeclaredField("elements");
	 */
	private final Field fieldAnnotationFactoryDotElements;
	
	/**
	 * org.apache.harmony.lang.annotation.AnnotationMember.class.getDeclaredMethod("validateValue");
	 */
	private final Method methodAnnotationMemberDotValidateValue;
	
	/**
	 * org.apache.harmony.lang.annotation.AnnotationMember.class.getDeclaredField("name");
	 */
	private final Field fieldAnnotationMemberDotName;
	
	private final Class<?> classAnnotationFactory;
	private final Class<?> classAnnotationMember;
	
	HarmonyReflectionStrategy() {
		
		// Any missing Harmony class, method or field aborts construction with a RuntimeException
		// that carries no cause.
		try {
			this.classAnnotationFactory = Class.forName("org.apache.harmony.lang.annotation.AnnotationFactory");
			this.fieldAnnotationFactoryDotElements = this.classAnnotationFactory.getDeclaredField("elements");
			this.fieldAnnotationFactoryDotElements.setAccessible(true);
			
			this.classAnnotationMember = Class.forName("org.apache.harmony.lang.annotation.AnnotationMember");
			this.methodAnnotationMemberDotValidateValue = this.classAnnotationMember.getDeclaredMethod("validateValue");
			this.fieldAnnotationMemberDotName = this.classAnnotationMember.getDeclaredField("name");
			this.fieldAnnotationMemberDotName.setAccessible(true);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Unable to access classes in org.apache.harmony.lang.annotation package");
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Unable to access classes in org.apache.harmony.lang.annotation package");
		} catch (NoSuchFieldException e) {
			throw new RuntimeException("Unable to access classes in org.apache.harmony.lang.annotation package");
		}
		
		// the first instance created is the one used by the static lookup helpers
		synchronized(HarmonyReflectionStrategy.class) {
			// Later instances do not replace it, so their getters still go through the first
			// instance's handles.
			if (staticInstance == null) {
				staticInstance = this;
			}
		}
	}
	
	@Override
	protected String getEntityName(javax.persistence.Entity e) {
		return getAnnotationStringParam(e, "name");
	}

	@Override
	protected String getColumnName(Column c) {
		return getAnnotationStringParam(c, "name");
	}

	@Override
	protected String getJoinColumnName(JoinColumn j) {
		return getAnnotationStringParam(j, "name");
	}

	@Override
	protected String getAttributeOverrideName(AttributeOverride o) {
		return getAnnotationStringParam(o, "name");
	}

	@Override
	protected String getTableName(Table t) {
		return getAnnotationStringParam(t, "name");
	}

	@Override
	protected AttributeOverride[] getOverridesValue(AttributeOverrides o) {
		// The value attribute holds the nested @AttributeOverride array; the cast relies on the
		// member value's runtime type.
		return (AttributeOverride[]) getAnnotationParam(o, "value");
	}
	
	@Override
	protected String getAttributeOverrideColumnName(AttributeOverride o) {
		// The column attribute is itself an annotation proxy for @Column, so its name is read
		// through the same member lookup.
		Object atColumn = getAnnotationParam(o, "column");
		
		if (atColumn == null) {
			throw new RuntimeException("Reflection error, annotation " + o + " doesn't have a column attribute");
		}
		
		return getAnnotationStringParam(atColumn, "name");
	}
	
	private static String getAnnotationStringParam(Object annotationProxy, String name) {
		return (String) getAnnotationParam(annotationProxy, name);
	}
	
	/**
	 * Works only on annotation instances that are java.lang.reflect.Proxy objects whose handler
	 * has the Harmony elements field.
	 */
	private static Object getAnnotationParam(Object annotationProxy, String name) {
		try {
			// The handler is the AnnotationFactory; its elements field holds the AnnotationMember
			// objects that are matched by name.
			InvocationHandler proxy = Proxy.getInvocationHandler(annotationProxy);
			Object[] members = (Object[]) staticInstance.fieldAnnotationFactoryDotElements.get(proxy);
			Object element = null;
			// Linear scan that stops at the first member whose name equals the requested one.
			for (Object e : members) {
				String fname = (String) staticInstance.fieldAnnotationMemberDotName.get(e);
				if (name.equals(fname)) {
					element = e;
					break;
				}
			}
			
			// An unknown attribute name ends here; the catch below logs it and rethrows it
			// unchanged.
			if (element == null) {
				throw new IllegalArgumentException("Annotation param with name " + name + " was not found in annotation " + annotationProxy);
			}
			// The result of validateValue is returned as the attribute value.
			return staticInstance.methodAnnotationMemberDotValidateValue.invoke(element);
		}   catch (Exception ex) {
			Log.e("Databot", "Reflection error", ex);
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			}
			throw new RuntimeException("Reflection error", ex);
		}
	}
}

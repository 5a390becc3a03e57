package com.installshield.beans.editors;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A PropertyEditor which supports a Value which maps to
 * &lt;null&gt;.
 */
public class NullableEnumerationPropertyEditor extends ExtendedPropertyEditor {
    /**
     * Tag for the entry whose value is null. It is always the first tag.
     */
    private final static String notDefinedStr = "[NOT DEFINED]";
    
    
    private String[] _tags = null;
    private String _attributeName = "enumerationValues";
    private HashMap  _valuesTable = new HashMap();
    private Object _currentValue = null;
    private String _currentName = null;
    
    
    public NullableEnumerationPropertyEditor() {
    }


    /**
     * Specifies the attributes this editor supports.
     */
    public String[] getExtendedAttributeNames() {
        return (new String[] {_attributeName});
    }


    /**
     * Sets the property attributes.
     */
    public void setExtendedAttributeValue(String name, Object value) {
        if ( _attributeName.equals(name) ) {
            if ( value instanceof Object[] ) {
                parseEnumerationValues((Object[])value);
            }
        }
    }

    /**
     * Parses the enumeration values.  This method will build a table
     * containing the name and values of the enumeration.
     */
    private void parseEnumerationValues(Object[] values) {
        if ( values == null ) { return; }
        Vector vec = new Vector();
        // the list is read as triples:
        // <name, value, class name.field name>
        // note : if the class/field can be resolved, its value
        // is used instead of the explicit value.
        String name = null;
        Object value = null;

        // We include the "not defined" item even when it is
        // not in the list.
        _valuesTable.put(notDefinedStr, null);
        vec.addElement(notDefinedStr);

        // Values come in triples. For {"Low", "1", "p.K.LOW"}, the name is Low and the value is
        // "1" unless static field LOW of class p.K resolves to a non-null value. A trailing
        // incomplete triple adds its name to the tags but no table entry, so selecting that name
        // yields null.
        for ( int i=0; i<values.length; i++ ) {
            Object item = values[i];
            if ( i % 3 == 0 ) {
                name = item.toString();
                vec.addElement(name);
            }
            else if ( i % 3 == 1 ) {
                value = item;
            }
            else {
                // item contains field name that we can reflect
                // on to get the value.
                Object retVal = getReflectionValue(item.toString());
                if ( retVal != null ) {
                    value = retVal;
                }
                _valuesTable.put(name, value);
            }
        }
        // The vector always holds at least the not-defined tag, so the tags are always replaced
        // after a parse.
        if ( vec.size() > 0 ) {
            _tags = convertVectorToArray(vec);
        }
    }


    /**
     * Splits at the last dot: "a.b.C.FIELD" gives class "a.b.C" and field "FIELD". Field.get(null)
     * succeeds only for static fields. Any failure returns null, which keeps the explicit value.
     */
    private Object getReflectionValue(String str) {
        int lastDotIndex = str.lastIndexOf(".");
        if ( lastDotIndex == -1 ) {
            return null;
        }
        String className = str.substring(0, lastDotIndex);
        String fieldName = str.substring(lastDotIndex + 1);

        try {

            Field field = Class.forName(className).getDeclaredField(fieldName);
            return field.get(null);

        }
        catch ( Exception ex ) {
            // not a resolvable static field
        }

        return null;
    }
    

    private String[] convertVectorToArray(Vector vec) {
        String[] strs = new String[vec.size()];
        for ( int i=0; i<vec.size(); i++ ) {
            Object item = vec.elementAt(i);
            if ( item instanceof String ) {
                strs[i] = (String)item;
            }
        }
        return strs;
    }
    

    /**
     * Returns the name of the current value, or null if the value is null.
     */
    public String getAsText() {
        // The not-defined entry has a null value, so it reads back as null text rather than its
        // tag.
        if ( _currentValue == null ) {
            return null;
        }
        return _currentName;
    }


    public String[] getTags() { return _tags; }


    public Object getValue() {
        return _currentValue;
    }


    public void setAsText(String name) {
        // An unknown name is kept as the current name, with a null value.
        Object value = _valuesTable.get(name);
        _currentName = name;
        _currentValue = value;
        firePropertyChange();
    }


    /**
     * HashMap order is unspecified, so if two names share a value, either may be chosen. A value
     * not in the table is kept under a placeholder name.
     */
    public void setValue(Object value) {
        Iterator keys = _valuesTable.keySet().iterator();
			
        while ( keys.hasNext() ) {
            Object key = keys.next();
            Object compareValue = _valuesTable.get(key);
            if ( safeEquals(compareValue, value) ) {
                _currentName = (String)key;
                _currentValue = compareValue;
                firePropertyChange();
                return;
            }
        }
			
        _currentName = "[Name Not Availble]";
        _currentValue = value;
        firePropertyChange();
    }


    private boolean safeEquals(Object value1, Object value2) {
        if ( value1 == null ) {
            if ( value2 == null ) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return value1.equals(value2);
        }
    }

}

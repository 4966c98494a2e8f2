/*
 * Builds objects of a class named at runtime from JSON by matching each declared field name to a
 * JSON key. For every field it records its type string, its name and a capitalised form of the
 * name. It then collects one string value per field, in the same order, and passes all the lists
 * to Reflection.get, which builds the instance. Values are always strings, and a missing key
 * becomes an empty string so that the lists stay aligned by index.
 */
package com.zalnelix.phone.android.pubblico.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReflection {
	@SuppressWarnings("unchecked")
	public static <T>List<T> getListObject(JSONArray jsonArray,String className){
		// The lists run in parallel: index j in reflectKeys, reflectTypes and reflectValues
		// describes the same field.
		List<T> lsitObject = new ArrayList<T>();
		List<String> reflectValues = new ArrayList<String>();
		List<String> reflectKeys = new ArrayList<String>(); 
		List<String> reflectTypes = new ArrayList<String>(); 
		List<String> reflectNames = new ArrayList<String>();
		try {
			Class cls = Class.forName(className);
			Field[] fieldlist = cls.getDeclaredFields();
			for (int i = 0; i < fieldlist.length; i++) {
				Field fld = fieldlist[i];
				// Class.toString gives text such as "class java.lang.String" for reference types
				// and plain "int" for primitives, and that text is what Reflection.get receives.
				reflectTypes.add(fld.getType().toString());
				reflectNames.add(fld.getName());
				// Upper-cases the first character and removes the first word character, so field
				// "userId" becomes "UserId".
				String newStr = fld.getName().substring(0,1).toUpperCase()+fld.getName().replaceFirst("\\w", "");
				reflectKeys.add(newStr);
			}
			   for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				 for(int j=0;j<reflectNames.size();j++){
					 try{
						 if(jsonObject.getString(reflectNames.get(j))==null)
							 reflectValues.add("");
						 else
							 reflectValues.add(jsonObject.getString(reflectNames.get(j)));
					 }catch(Exception e){
						 // When a key is absent from the JSON, getString throws; adding the empty
						 // string here keeps the value list as long as the key list.
						 reflectValues.add("");
					 }
				 }
				 lsitObject.add((T)Reflection.get(className, reflectKeys, reflectValues, reflectTypes));//插入相应的对象
				 // Values belong to one element, so they are cleared before the next element,
				 // while keys and types are reused.
				 reflectValues.clear();//清空数据
			 }
		} catch (ClassNotFoundException e) {
			// Any failure, such as an unknown class name or an array element that is not an
			// object, abandons the whole list and is rethrown as an unchecked exception.
			throw new RuntimeException(e);
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return lsitObject;
	}
	
	//取得一个对象
	@SuppressWarnings("unchecked")
	public static <T>T getObject(JSONObject jsonObject,String className){
		List<String> reflectValues = new ArrayList<String>();
		List<String> reflectKeys = new ArrayList<String>(); 
		List<String> reflectTypes = new ArrayList<String>(); 
		List<String> reflectNames = new ArrayList<String>();
		try {
			Class cls = Class.forName(className);
			Field[] fieldlist = cls.getDeclaredFields();
			for (int i = 0; i < fieldlist.length; i++) {
				Field fld = fieldlist[i];
				reflectTypes.add(fld.getType().toString());
				reflectNames.add(fld.getName());
				String newStr = fld.getName().substring(0,1).toUpperCase()+fld.getName().replaceFirst("\\w", "");
				reflectKeys.add(newStr);
			}
			 // Collects one value per field, the same way getListObject does for each array
			 // element.
			 for(int j=0;j<reflectNames.size();j++){
				 try{
					 if(jsonObject.getString(reflectNames.get(j))==null)
						 reflectValues.add("");
					 else
						 reflectValues.add(jsonObject.getString(reflectNames.get(j)));
				 }catch(Exception e){
					 reflectValues.add("");
				 }
			 }
		} catch (ClassNotFoundException e) {
			// Unlike getListObject, errors are only printed, and Reflection.get is still called
			// with whatever lists were built, possibly empty.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return (T)Reflection.get(className, reflectKeys, reflectValues, reflectTypes);
	}
}

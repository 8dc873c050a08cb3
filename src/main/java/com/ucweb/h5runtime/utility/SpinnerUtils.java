/*
 * Sets up Spinners found by ID in an Activity: a fixed true/false/null chooser, a chooser over any
 * string array with the caller's listener, and a chooser listing a class's declared method names.
 * For the last, getMethodName gathers names through getMethod and drops any in the exclusion set.
 * SpinnerSelectedListener then finds the chosen name again on the same class, invokes it
 * statically and writes the result to a TextView. Each builder applies the standard Android item
 * and dropdown layouts and makes the spinner visible.
 */
package com.ucweb.h5runtime.utility;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpinnerUtils{
	
	/**
	 * Includes declared methods of any access level but not inherited ones.
	 */
	public static List<Method> getMethod(Class c){
		List<Method> result=new ArrayList<Method>();
		Method[] subMethods=c.getDeclaredMethods();
		for(Method tmpM:subMethods){
			result.add(tmpM);
		}
		return result;
	}
	
	/**
	 * An overloaded method adds its name once per overload, so the array can hold the same name
	 * more than once; a null exclusion set is treated as empty.
	 */
	public static String[] getMethodName(Class c,Set<String> excludingMethods){
		if(excludingMethods==null){
			excludingMethods=new HashSet<String>();//barrier for exclude null set
		}
		List<Method> methods=getMethod(c);
		List<String> result=new ArrayList<String>();
		
		for(Method method : methods){
			if(!excludingMethods.contains(method.getName())){
				result.add(method.getName());
			}
		}
		
		return result.toArray(new String[result.size()]);
	}
	
	public static void main(String args[]){
		
	}
	
	/**
	 * 返回一个选项为 "true"，"false"，"null"三个选项的下拉菜单。
	 * @param spinnerID
	 * @param thisActivity
	 * @return
	 */
	public static Spinner getBooleanSpinner(int spinnerID,Activity thisActivity) {
		String[] spinnerItems = { "true", "false", "null" };
		Spinner sp = (Spinner) thisActivity.findViewById(spinnerID);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity,
				android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		sp.setVisibility(View.VISIBLE);
		// Index 2 is "null" in spinnerItems, so the spinner starts on that item.
		sp.setSelection(2);// default start at null
		return sp;
	}
	
	/**
	 * 采用任意的String数组和自定义的OnItemSelectedListener返回一个下拉菜单。
	 * @param spinnerID
	 * @param thisActivity
	 * @param items
	 * @param listener
	 * @return
	 */
	public static Spinner getNormalSpinner(int spinnerID,Activity thisActivity,String[] items,OnItemSelectedListener listener) {
		// No selection or prompt is set here, unlike the other builders.
		Spinner sp = (Spinner) thisActivity.findViewById(spinnerID);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		sp.setOnItemSelectedListener(listener);
		sp.setVisibility(View.VISIBLE);
		return sp;
	}
	
	/**
	 * 返回一个选项为Class反射出来的静态方法列表，且点击下拉栏后可直接执行此静态方法。
	 * 
	 * @param spinnerID
	 * @param thisActivity
	 * @param targetTestClass
	 * @param resultView
	 * @param excludingMethods 反射静态方法的时候排除名单。
	 * @return
	 */
	public static Spinner getStaticMethodSpinner(int spinnerID,
			Activity thisActivity, Class<?> targetTestClass,
			TextView resultView,Set<String> excludingMethods) {
		// Names cover every declared method not in excludingMethods; whether a chosen one can
		// actually be called is decided by the listener.
		String[] spinnerItems = getMethodName(targetTestClass,excludingMethods);
		Spinner sp = (Spinner) thisActivity.findViewById(spinnerID);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity,
				android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		sp.setOnItemSelectedListener(getStaticMethodSpinnerListener(
				targetTestClass, resultView));
		sp.setVisibility(View.VISIBLE);
		// The class's simple name becomes the title of the dropdown.
		sp.setPrompt(targetTestClass.getSimpleName());
		return sp;
	}

	public static SpinnerSelectedListener getStaticMethodSpinnerListener(
			Class c, TextView tv) {
		return new SpinnerSelectedListener(c, tv);
	}

	/**
	 * Holds the class whose methods were listed and the TextView that receives each call's result.
	 */
	static class SpinnerSelectedListener implements OnItemSelectedListener {
		public SpinnerSelectedListener(Class<?> c, TextView tv) {
			this.clazz = c;
			this.tv = tv;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
            try {
				// the spinner may omit excluded methods, so resolve the selection by name
				String name = String.valueOf(parent.getItemAtPosition(position));
				Method m = null;
				// When a name is overloaded, the first match in reflection order is taken.
				for (Method candidate : clazz.getDeclaredMethods()) {
					if (candidate.getName().equals(name)) {
						m = candidate;
						break;
					}
				}
				// A name with no matching method leaves the result view unchanged.
				if (m == null) {
					return;
				}
				try {
					// The method is invoked statically with the selected view's Context as its
					// only argument; instance methods or other signatures end up in the logged
					// exceptions. The method's return value is shown in the result view.
					tv.setText(String.valueOf(m.invoke(null, view.getContext())));
				} catch (IllegalArgumentException e) {
					// Each failure is only logged, so the result view keeps its previous text.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
            } catch (SecurityException e) {
                // getDeclaredMethods may throw SecurityException; it is logged and the selection
                // is ignored.
                e.printStackTrace();
            }
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		Class<?> clazz;
		TextView tv;
	}
}

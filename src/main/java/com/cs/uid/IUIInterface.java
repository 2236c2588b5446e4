/*
 * Declares the interface part of a definition: a root component, a list of imports, a behavior
 * script text and a factory for new components.
 */
package com.cs.uid;

import java.util.ArrayList;

public interface IUIInterface {
	public String getBehaviorScript();

	public ArrayList getImports();

	public IUIComponent getRoot();

	public IUIComponent newComponent();

	public void setBehaviorScript(String script);

	public void setImports(ArrayList imports);

	public void setRoot(IUIComponent root);
}

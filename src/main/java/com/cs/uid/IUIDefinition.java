/*
 * Declares a whole UI definition, made of an interface tree and bean information, loaded from and
 * saved to byte streams.
 */
package com.cs.uid;

import java.io.InputStream;
import java.io.OutputStream;

public interface IUIDefinition {
	public IUIBeanInfo getBeanInfo();

	public IUIInterface getInterface();

	public void read(InputStream in) throws Exception;

	public void write(OutputStream out) throws Exception;
}

/*
 * Static helpers for parsing XML strings into DOM documents, finding the first element by tag, and
 * running work off the main thread.
 */
package com.belnovio.android.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;
import java.util.concurrent.RejectedExecutionException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Utility {

	/**
	 * Returns null when data is null and on any parse or builder configuration error.
	 */
	public static Document getDocument(String data) {
		if (data == null || data == "") {
			return null;
		}
		
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			// Turning off both features stops the parser from resolving external entities. If a
			// parser does not support them, the exception is ignored and parsing goes ahead.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// the parser does not support these features
		}
		DocumentBuilder builder;
		try {
			builder = builderFactory.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(data));
			return builder.parse(is);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the first element with the tag in document order, or null for a null document, an
	 * empty tag or no match.
	 */
	public static Node getNode(Document doc, String tag) {
		if (doc != null && !TextUtils.isEmpty(tag)) {
			NodeList nodes = doc.getElementsByTagName(tag);
			if (nodes.getLength() > 0) {
				return nodes.item(0);
			}
		}
		return null;
	}
	
	public static void LogD(String key, String msg) {
		Log.d(key,msg);
	}
	
	/**
	 * On the main thread the work goes to an AsyncTask on the shared thread pool from API 11, else
	 * to the default executor. A rejected submission is printed and the runnable does not run. On
	 * any other thread the runnable runs synchronously.
	 */
	public static void runInBackground(Runnable runnable) {
		if (isInUIThread()) {
			try {
				MyAsyTask	asyTask = new MyAsyTask(runnable);
				if (Build.VERSION.SDK_INT >= 11){
					asyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
				} else {
					asyTask.execute();
				}
			}
			catch(RejectedExecutionException e) {
				e.printStackTrace();
			}
		}
		else runnable.run();
	}
	
	public static boolean isInUIThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}
	
	
	/**
	 * Maps three specific codes to the strings below and any other code to UTF-8.
	 */
	public static String getEncoding(int ce) {
		if (ce == 1584)
			return "";
		if (ce == 1585)
			return "";
		if (ce == 1586)
			return "";
		return "UTF-8";
	}
	
}

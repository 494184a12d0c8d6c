package com.example.zytxanysdk_oacgdemo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app in Robolectric on the stand-in server, then the game's Lua script's part.
 * Each line of standard input is a static call of MainActivity and its arguments (quote an
 * argument with spaces); the app's log, what reached Lua among it, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		ShadowLog.stream = System.out;
		Harness.start(true);
		Harness.settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			List<String> words = new ArrayList<String>();
			Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (m.find()) {
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
			if (!words.isEmpty()) {
				System.out.println("> " + line.trim());
				call(words.get(0), words.subList(1, words.size()));
				Harness.settle();
			}
		}
	}

	private static void call(String name, List<String> args) throws Exception {
		for (Method method : MainActivity.class.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(name)
					&& method.getParameterCount() == args.size()) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					values[i] = types[i] == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
				}
				try {
					method.invoke(null, values);
				} catch (InvocationTargetException e) {
					System.out.println("! " + e.getCause());
				}
				return;
			}
		}
		System.out.println("no call " + name + " with " + args.size() + " arguments");
	}
}

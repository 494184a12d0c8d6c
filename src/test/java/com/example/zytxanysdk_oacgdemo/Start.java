package com.example.zytxanysdk_oacgdemo;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the app in Robolectric on the stand-in server, then the game's Lua script's part.
 * Each line of standard input is a static call of MainActivity and its arguments (quote an
 * argument with spaces); the app's log, what reached Lua among it, goes to standard output,
 * then what the call gives back ("< value") and the device's alarms when they have changed.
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
		Harness.setWifiAddress(InetAddress.getLocalHost());
		Harness.start(true);
		Harness.settle();
		String alarms = "";
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			List<String> words = new ArrayList<String>();
			Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (m.find()) {
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
			if (!words.isEmpty()) {
				System.out.println("> " + line.trim());
				String answer = call(words.get(0), words.subList(1, words.size()));
				Harness.settle();
				System.out.print(answer);
				String now = alarms();
				if (!now.equals(alarms)) {
					System.out.print(now.isEmpty() ? "no alarms\n" : now);
					alarms = now;
				}
			}
		}
	}

	/** Calls name with args; gives what the call gives back, as a line to print, or "". */
	private static String call(String name, List<String> args) throws Exception {
		for (Method method : MainActivity.class.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(name)
					&& method.getParameterCount() == args.size()) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					try {
						values[i] = types[i] == int.class ? Integer.valueOf(args.get(i)) : args.get(i);
					} catch (NumberFormatException e) {
						System.out.println("no call " + name + " with " + args.get(i) + ": not a number");
						return "";
					}
				}
				try {
					Object value = method.invoke(null, values);
					return method.getReturnType() == void.class ? "" : "< " + value + "\n";
				} catch (InvocationTargetException e) {
					System.out.println("! " + e.getCause());
				}
				return "";
			}
		}
		System.out.println("no call " + name + " with " + args.size() + " arguments");
		return "";
	}

	/** The alarms that the device holds, one a line: trigger time, interval and id (request code). */
	private static String alarms() {
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		for (ScheduledAlarm alarm : Harness.alarms().getScheduledAlarms()) {
			sb.append("alarm at ").append(time.format(new Date(alarm.getTriggerAtMs())))
					.append(", every ").append(alarm.getIntervalMs() / 3600000).append(" h, id ")
					.append(shadowOf(alarm.operation).getRequestCode()).append('\n');
		}
		return sb.toString();
	}
}

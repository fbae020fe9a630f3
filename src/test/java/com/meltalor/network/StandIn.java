/*
 * Starts one in-process ServerMain for the whole test run, on the first call only. It exposes the
 * server's Config so tests can change what the server answers, and it reads back the mail the
 * server writes to its outbox. lastMail uses the server field, so start must have run first.
 */
package com.meltalor.network;

import com.meltalor.http.DefaultRequestFactory;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ServerMain;

/**
 * Test helper: one stand-in of the maker's server for the whole test run, started in-process on a
 * free port, with the client pointed at it and its services installed as NetClientMain does. The
 * server's URL is read once by the client, so every test shares this one.
 */
public class StandIn {
	public static ServerMain.Config config;
	private static ServerMain server;

	/**
	 * Because start is synchronized and checks for null, the first caller starts the server and
	 * every later caller, on any thread, gets the same one. Port 0 lets the system choose a free
	 * port, and the server's data goes to a new temporary folder.
	 */
	public static synchronized ServerMain start() throws IOException {
		if (server == null) {
			config = new ServerMain.Config();
			config.port = 0;
			config.data = Files.createTempDirectory("stand-in").toFile();
			server = ServerMain.start(config);
			System.setProperty("netclient.server.url", server.baseUrl());
			Platform.install(new DefaultRequestFactory());
			Platform.install(new DefaultPlatformServices());
			ClientSettings.setContext(new DefaultPreferenceBackend());
		}
		return server;
	}

	/**
	 * The first group of the pattern in the newest message of the outbox that has it, as the
	 * addressee would read it.
	 */
	public static String lastMail(String regex) throws IOException {
		// Message folders are sorted by name and scanned from the end, so the last name in sort
		// order is treated as the newest. Each folder is expected to hold a message.txt, read as
		// UTF-8.
		String[] names = server.outboxDir().list();
		Arrays.sort(names);
		Pattern pattern = Pattern.compile(regex);
		for (int i = names.length - 1; i >= 0; i--) {
			File message = new File(new File(server.outboxDir(), names[i]), "message.txt");
			Matcher matcher = pattern.matcher(new String(Files.readAllBytes(message.toPath()), StandardCharsets.UTF_8));
			if (matcher.find())
				return matcher.group(1);
		}
		throw new AssertionError("No mail matches " + regex);
	}
}

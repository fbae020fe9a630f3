// A stand-in for the maker's server, for local use and tests: where it "sends" mail. Each message is a
// numbered folder holding message.txt (To, From, Subject, Date, then the text) and its attachments.

package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

/**
 *	Two-step codes, password reset codes, address validation codes, trial notices and the client's own
 *	email all arrive here, so a test (or a person) reads them as the addressee would.
 */
class Outbox
{
	final File dir;

	Outbox (File dir)
	{
		this.dir = dir;
		dir.mkdirs();
	}

	/** Writes one message and its attachments (file name -> bytes); returns its folder. */
	File send (String to, String from, String subject, String text, Map<String, byte[]> attachments) throws IOException
	{
		String[] names = dir.list();
		File folder = new File (dir, String.format ("%04d", (names == null ? 0 : names.length) + 1));
		folder.mkdirs();
		String message = "To: " + to + "\nFrom: " + from + "\nSubject: " + subject + "\nDate: " + new Date() + "\n\n" + text + "\n";
		Files.write (new File (folder, "message.txt").toPath(), message.getBytes (StandardCharsets.UTF_8));
		for (Map.Entry<String, byte[]> attachment : attachments.entrySet())
			Files.write (new File (folder, new File (attachment.getKey()).getName()).toPath(), attachment.getValue());
		return folder;
	}

	File send (String to, String subject, String text) throws IOException
	{
		return send (to, "support", subject, text, Map.of());
	}
}

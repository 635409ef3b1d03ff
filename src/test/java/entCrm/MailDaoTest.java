/*
 * Runs a GreenMail SMTP server on localhost:3025 for each test and stops it after.
 * MailDao.sendonemail is expected to deliver to that server. Each test thus starts with an empty
 * mailbox, and the received messages can be counted exactly.
 */
package entCrm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

class MailDaoTest {

	private GreenMail greenMail;

	@BeforeEach
	void startSmtp() {
		// 设置文件中的 SMTP 地址：localhost:3025
		greenMail = new GreenMail(new ServerSetup(3025, "localhost", "smtp"));
		greenMail.start();
	}

	@AfterEach
	void stopSmtp() {
		greenMail.stop();
	}

	@Test
	void sendsToEveryAddressOfTheList() throws Exception {
		// The ';'-separated list has an empty entry and a trailing ';', yet exactly two real
		// addresses must receive mail.
		new MailDao().sendonemail("erp@mdt.test", "mdt-a@a.mdt.test;;mdt-b@b.mdt.test;", "询价单【Q001】已审核通过", "请及时跟进。");

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail stores one message per delivered recipient, so two means both addresses were
		// reached.
		assertEquals(2, received.length);
		assertEquals("询价单【Q001】已审核通过", received[0].getSubject());
		assertEquals("请及时跟进。", received[0].getContent().toString().trim());
		// Both addresses sit in one To header, which getHeader joins with ", ".
		assertEquals("mdt-a@a.mdt.test, mdt-b@b.mdt.test", received[0].getHeader("To", ", "));
	}
}

/*
 * Sends one plain-text mail per call. Each call builds a new SMTP Session from the erp settings,
 * fills a MimeMessage, and sends it with Transport.send.
 */
package entCrm;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 邮件发送：经 SMTP 发出一封纯文本邮件，服务器地址和端口取自设置项 mail.smtp.host / mail.smtp.port。
 */
public class MailDao {

	public MailDao() {
	}

	/**
	 * 发一封邮件给一个或多个收件人。
	 * @param from    发件地址
	 * @param to      收件地址，多个以 ';' 分隔（空项略过）
	 * @param subject 标题
	 * @param body    正文（纯文本，UTF-8）
	 * @throws MessagingException 地址不合法或发送失败
	 */
	public void sendonemail(String from, String to, String subject, String body) throws MessagingException {
		ResourceBundle settings = ResourceBundle.getBundle("erp");
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtp");
		// A missing mail.smtp.host or mail.smtp.port key makes ResourceBundle throw
		// MissingResourceException before any mail is built.
		props.put("mail.smtp.host", settings.getString("mail.smtp.host").trim());
		props.put("mail.smtp.port", settings.getString("mail.smtp.port").trim());
		Session session = Session.getInstance(props);

		MimeMessage message = new MimeMessage(session);
		// from and to must be non-null, because both are trimmed or split without a null check.
		message.setFrom(new InternetAddress(from.trim()));
		message.setRecipients(Message.RecipientType.TO, toAddresses(to));
		// Subject and body are both encoded as UTF-8, so non-ASCII text survives.
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		message.setSentDate(new java.util.Date());
		Transport.send(message);
	}

	private static InternetAddress[] toAddresses(String to) throws AddressException {
		List<InternetAddress> list = new ArrayList<InternetAddress>();
		for (String one : to.split(";")) {
			if (!one.trim().equals("")) {
				list.add(new InternetAddress(one.trim()));
			}
		}
		return list.toArray(new InternetAddress[0]);
	}
}

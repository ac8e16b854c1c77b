/*
 * Builds and sends one plain-text mail. Set the subject, recipient and text, then call
 * createMimeMessage, then setOut. The sender is Constant.FEEDBACK_MAIL_ADDRESS, and the subject
 * and body use Constant.DEFAULT_ENCODING.
 */
package com.obdanix.cube.utils.mail;

import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.CustomLog;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 邮件信息；SMTP 服务器取自系统属性 mail.smtp.host、mail.smtp.port
 */
public class MailInfo {

	private static final String TAG = "MailInfo";
	private String subject;
	private String to;
	private String text;
	private MimeMessage message;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 生成邮件
	 */
	public void createMimeMessage() {
		message = new MimeMessage(Session.getInstance(System.getProperties()));
		try {
			message.setFrom(new InternetAddress(Constant.FEEDBACK_MAIL_ADDRESS));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			message.setSubject(subject, Constant.DEFAULT_ENCODING);
			message.setText(text, Constant.DEFAULT_ENCODING);
		} catch (MessagingException e) {
			// An exception here skips the remaining setters, yet the half-built message is still
			// kept for setOut.
			CustomLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * 发送邮件
	 */
	public void setOut() {
		try {
			// Transport.send blocks until the server accepts or rejects the mail. Failures are
			// only logged, so callers cannot tell.
			Transport.send(message);
		} catch (MessagingException e) {
			CustomLog.e(TAG, e.getMessage());
		}
	}
}

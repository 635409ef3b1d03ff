/*
 * Exercises EnterFileControl's file moves on real folders. moveDoc takes semicolon-separated names
 * from an upload folder under the server deploy path into the inquiry's doc folder under the
 * document root. moveAllDocs copies named files from one given folder to another. Each test writes
 * its own files first, so the document root option must be readable from the database and the
 * server path must be writable.
 */
package trade.baseinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

/**
 * Attachment files under the settings' folders and the document folder option. Bills are keyed "EFC...".
 */
class EnterFileControlTest {

	/** The document folder the services use (option DOCINFFILSYSDFTPTH). */
	private static String docRoot() throws Exception {
		// The option is read from the database on each call, so the tests follow whatever folder
		// the option holds.
		return new OptSesEJBBean().getOptVal("DBA", "DOCINFFILSYSDFTPTH");
	}

	@Test
	void anUploadedDocumentMovesToWhereTheInquirySaveLooksForIt() throws Exception {
		String syspath = docRoot();
		File tmp = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/entTmp/Quotegask_edit/EFC-Q1/G1/");
		tmp.mkdirs();
		Files.writeString(new File(tmp, "spec.pdf").toPath(), "spec");
		Files.writeString(new File(tmp, "photo.jpg").toPath(), "photo");

		new EnterFileControl().moveDoc("EFC-Q1", "G1", "Quotegask_edit", "spec.pdf;photo.jpg");

		// the path QuoteGesAskSesEJBBean.addOneQuoteGesAskdByCustom checks before calling moveDoc
		File doc = new File(syspath + "/Quote/Quotegesask/" + "EFC-Q1" + "/" + "G1" + "/doc/" + "spec.pdf");
		assertEquals("spec", Files.readString(doc.toPath()));
		assertTrue(new File(doc.getParentFile(), "photo.jpg").isFile());
		// The upload copy is gone afterwards, so moveDoc moves files rather than copying them.
		assertFalse(new File(tmp, "spec.pdf").exists());
	}

	@Test
	void aFactoryInquiryGetsACopyOfTheCustomerInquirysPicture() throws Exception {
		String syspath = docRoot();
		String src = syspath + "/Quotgesask/EFC-Q2/G2/";
		new File(src).mkdirs();
		Files.writeString(new File(src, "g2.jpg").toPath(), "picture");

		String dest = syspath + "/Quote/Factoryask/EFC-F2/G2/";
		new EnterFileControl().moveAllDocs(src, dest, "g2.jpg", "");

		assertEquals("picture", Files.readString(new File(dest, "g2.jpg").toPath()));
		// Unlike moveDoc, moveAllDocs leaves the source file in place.
		assertTrue(new File(src, "g2.jpg").isFile());
	}
}

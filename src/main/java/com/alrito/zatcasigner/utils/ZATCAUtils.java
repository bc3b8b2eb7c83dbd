package com.alrito.zatcasigner.utils;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class ZATCAUtils {
	private static final Logger LOG = Logger.getLogger(ZATCAUtils.class);
	private static NamaZatcaInitializer initializer;

	public static void zatcaLogger(Exception e) {
		LOG.error(e.getMessage(), e);
	}

	/**
	 * Made on first use from the files named by the system properties zatca.privateKeyPath and
	 * zatca.certificatePath.
	 */
	public static synchronized NamaZatcaInitializer getNamaZatcaInitializer() {
		if (initializer == null) {
			initializer = new NamaZatcaInitializer();
		}
		return initializer;
	}

	/**
	 * Reads the PEM key and certificate once. A file that can't be read is logged and left null.
	 */
	public static class NamaZatcaInitializer {
		private PrivateKey privateKey;
		private String certificateStr;

		NamaZatcaInitializer() {
			try (PEMParser parser = new PEMParser(new FileReader(System.getProperty("zatca.privateKeyPath")))) {
				// BouncyCastle reads keys on curve secp256k1, which the JDK no longer supports.
				privateKey = new JcaPEMKeyConverter().setProvider(new BouncyCastleProvider())
						.getPrivateKey(((PEMKeyPair) parser.readObject()).getPrivateKeyInfo());
			} catch (Exception e) {
				zatcaLogger(e);
			}
			try {
				certificateStr = Files.readString(Path.of(System.getProperty("zatca.certificatePath")))
						.replaceAll("-----[^-]*-----|\\s", "");
			} catch (Exception e) {
				zatcaLogger(e);
			}
		}

		public PrivateKey getPrivateKey() {
			return privateKey;
		}

		public String getCertificateStr() {
			return certificateStr;
		}

		public boolean isFilesValidForSigningInvoices() {
			return privateKey != null && certificateStr != null;
		}
	}
}

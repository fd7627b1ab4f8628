package com.vallano.criptoo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Message and file encryption through StringUtils and AES256Cipher. */
public class StringUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textIsEncryptedTheSameWayEveryTimeAndDecryptsBack() {
        String encoded = StringUtils.encodeString("Hola, ¿qué tal? 👋");
        assertFalse(encoded.contains("Hola"));
        assertEquals(encoded, StringUtils.encodeString("Hola, ¿qué tal? 👋"));
        assertEquals("Hola, ¿qué tal? 👋", StringUtils.decodeString(encoded));
        // fixed output for a fixed input: stored rows and server keys stay readable across runs
        assertEquals("RXJldKhleG2NbKFqPmQ46g", StringUtils.encodeString("1"));
        // valid as a database key
        assertTrue(StringUtils.encodeString("+34600111222/chat.1").matches("[A-Za-z0-9_-]+"));
    }

    @Test
    public void plainTextThatIsNotCipherTextComesBackUnchanged() {
        assertEquals("+34600111222", StringUtils.decodeString("+34600111222"));
    }

    @Test
    public void fileBytesAreEncryptedAndDecryptBack() throws Exception {
        byte[] content = "a photo's bytes\u0000\u0001".getBytes(StandardCharsets.UTF_8);
        File file = folder.newFile("photo.jpg");
        Files.write(file.toPath(), content);

        byte[] encoded = StringUtils.encodeFile(file);
        assertFalse(java.util.Arrays.equals(content, encoded));
        assertArrayEquals(content, StringUtils.decodeFile(encoded));
    }
}

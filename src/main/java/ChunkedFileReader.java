import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for reading text files through a <code>RandomAccessFile</code>.
 * <p>
 * Instances of this class are capable of reading characters
 * from text files using explicit character set decoding.
 */
public class ChunkedFileReader extends Reader {
        
    /**
     * The file used for reading text
     */
    private RandomAccessFile raf;
    /**
     * The default character encoding decoder
     */
    private CharsetDecoder decoder = Charset.defaultCharset().newDecoder();
    /**
     * Sizes the byte buffer from the char buffer size. For 8192 chars, 1.0 chars per byte gives
     * 8192 bytes, and 0.5 gives 16384.
     */
    private final float avgCharsPerByte = decoder.averageCharsPerByte();
    /**
     * The <code>ByteBuffer</code> used as source for <code>CharsetDecoder</code>
     */
    private ByteBuffer byteBuffer;
    /**
     * The <code>CharBuffer</code> used as output for <code>CharsetDecoder</code>
     */
    private CharBuffer charBuffer;
    /**
     * Works as a record to track the length of text decoded each time
     */
    private List decodedLengths = new ArrayList();
    /**
     * The buffer size in characters
     */
    private int bufferSize;
    
    /**
     * Opens the file with the given mode and buffer size
     */
    public ChunkedFileReader(File file, String mode, int buffersize) throws FileNotFoundException {
        super();
        raf = new RandomAccessFile(file, mode);
        bufferSize = buffersize;
        // Flipping a freshly allocated buffer sets its limit to 0. Both buffers start empty, so
        // the first read goes straight to fillBuffers.
        byteBuffer = ByteBuffer.allocate((int)(bufferSize / avgCharsPerByte));
        flipBytes();
        charBuffer = CharBuffer.allocate(bufferSize);
        flipChars();
    }
    /**
     * Flips the <code>ByteBuffer</code>
     */
    private void flipBytes() { byteBuffer.flip(); }
    /**
     * Discards the data that is already processed
     */
    private void discardConsumed() {
        // Entries are dropped up to the char position, and compact leaves charBuffer in write mode
        // with the unread chars moved to the start.
        decodedLengths.subList(0, charBuffer.position()).clear();
        charBuffer.compact();
    }
    /**
     * Flips the <code>CharBuffer</code>
     */
    private void flipChars() { charBuffer.flip(); }
    /**
     * Refill the CharBuffer so that there is data to read
     * 
     * @return true if characters are available
     * @throws IOException
     */
    private boolean fillBuffers() throws IOException {
        // compact the ByteBuffer to get ready for next pass
        byteBuffer.compact();
        
        // byteBuffer was compacted just before, so bytes left undecoded by the last pass, such as
        // a split multibyte sequence, are kept at its front.
        byte[] bytes  = null;
        int offset = -1;
        int length = -1;
        // ByteBuffer.allocate always gives a backing array. The temporary array is only for
        // buffers without one.
        if (!byteBuffer.hasArray()) {
            // There is no backing array - have to read into and
            // transfer from a temporary array
            // Estimate the size in bytes of the ByteBuffer needed
            bytes = new byte[(int)(bufferSize / avgCharsPerByte)];
            offset = 0;
            length = bytes.length;
        }
        while (true) { // continue to fill the byte buffer from the file
            if (byteBuffer.hasArray()) {
                bytes = byteBuffer.array();
                offset = byteBuffer.arrayOffset() + byteBuffer.position();
                length = byteBuffer.remaining();
            }
            
            // read from the file directly into the byte array
            int bytesRead = raf.read(bytes, offset, length);
            // RandomAccessFile.read returns -1 at end of file. It returns 0 only when length is 0,
            // that is when the byte buffer is already full.
            if (bytesRead <= 0) break;  // Breaks the filling the loop if there is no more to be read
            
            if (!byteBuffer.hasArray()) { // ByteBuffer is Non Heap Buffer
                byteBuffer.put(bytes, offset, bytesRead); // put data from array to
            } else {
                // record the advanced position if backing array used
                byteBuffer.position(byteBuffer.position() + bytesRead);
            }
            
            flipBytes(); // flip
            
            //decode bytes in byte buffer into char buffer
            
            discardConsumed(); // discard processed
            
            // decoding and don't stop until flushing
            while (true) {
                // ensures decode can be done
                charBuffer.limit(charBuffer.position() + 1);
                // The limit was just set one past the position, so each decode call yields at most
                // one char and decodedLengths gets one entry per decoded char. The loop stops when
                // nothing decodes or the char buffer is full.
                int position = charBuffer.position();
                int bytePosition = byteBuffer.position();
                CoderResult result = decoder.decode(byteBuffer, charBuffer, false);
                // An error result is thrown as a CharacterCodingException.
                if (result.isError()) result.throwException();
                
                int decoded = charBuffer.position() - position;
                if (decoded > 0) {
                    // record the amount decoded
                    decodedLengths.add(Integer.valueOf(byteBuffer.position() - bytePosition));
                }
                // if output buffer not filled (limit < capacity),
                // then loop to decode more into this buffer
                if (decoded <= 0 || charBuffer.limit() >= charBuffer.capacity()) break;
            }
            // Returns as soon as any char is decoded. Otherwise it reads more bytes from the file.
            flipChars();
            
            // if decoded some characters, done
            if (charBuffer.remaining() > 0) return true;
            // else continue filling byte buffer from file
        }
        // flush decoded to char buffer
        flipBytes();
        // At end of file a final decode with endOfInput true flushes whatever bytes remain.
        discardConsumed();
        
        int position = charBuffer.position();
        int bytePosition = byteBuffer.position();
        CoderResult result = decoder.decode(byteBuffer, charBuffer, true);
        if (result.isError()) result.throwException();
        
        int decoded = charBuffer.position() - position;
        if (decoded > 0) {
            decodedLengths.add(Integer.valueOf(byteBuffer.position() - bytePosition));
        }
        
        flipChars();
        
        if (decoded > 0) {
            // return true - to finish decoding of characters
            return true;
        }
        // return false - as no more to read / decode
        return false;
    }

    public int read() throws IOException {
        // Returns -1 only when the buffer is empty and nothing more can be decoded.
        if (charBuffer.remaining() <= 0 && !fillBuffers())  return -1;
        return charBuffer.get();
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = 0;
        while (len > 0) {
            // At end of data it returns the chars copied so far, or -1 if there were none. A len
            // of 0 returns 0.
            if (charBuffer.remaining() <= 0 && !fillBuffers())  return n > 0 ? n : -1;
            // charBuffer has data remaining; get as much as possible
            int lenInBuf = Math.min(charBuffer.remaining(), len);
            charBuffer.get(cbuf, off, lenInBuf);
            off += lenInBuf;
            len -= lenInBuf;
            n   += lenInBuf;
        }
        return n;
    }
    /**
     * Get the byte position in file of the beginning of this
     * character buffer. NOTE: Calculated based on how many
     * characters have been decoded since last compact()
     * 
     * @return long value of the position in file of the beginning of
     * this character buffer
     * @throws IOException
     */
    public final long getBytePosition() throws IOException {
        int charsProcessed = 0;
        for (int i = charBuffer.position(); i < charBuffer.limit(); i++)
            charsProcessed += ((Integer) decodedLengths.get(i)).intValue();
        // The file pointer minus bytes not yet decoded, minus the decodedLengths entries from the
        // char position to the limit.
        return raf.getFilePointer() - byteBuffer.remaining() - charsProcessed;
    }
    /**
     * Seek to a new position. If the target lies within the
     * characters already decoded, only the character buffer
     * position is moved
     * 
     * @param newPos
     * @throws IOException
     */
    public final void seekTo(long newPos) throws IOException {
        long currPos = getBytePosition();
        // Calculate delta of bytes
        int delta = (int)(newPos - currPos);
        
        // Stop if no change
        if (delta == 0)  return;
        // If change is forward and within current buffer window
        if ((delta > 0 && delta <= charBuffer.remaining()) ||
            // Or, if change is backward and still within current characters
            (delta < 0 && -delta <= charBuffer.position())) {
            
            charBuffer.position(charBuffer.position() + delta);
        } else {
            // Otherwise reset the buffers and seek in the file
            
            byteBuffer.clear();
            // Limits of 0 leave both buffers empty, so the next read refills from newPos. reset()
            // drops decoder state from the old position.
            byteBuffer.limit(0);
            charBuffer.clear();
            charBuffer.limit(0);
            decodedLengths.clear();
            raf.seek(newPos);
            decoder.reset();
        }
    }
    
    /**
     * Reads one text line - i.e. until '\n' or '\r\n'
     * 
     * @return The string containing the lines read
     */
    public final String readLine() throws IOException {
        // null only when nothing is left at the start. A final line without '\n' is returned as it
        // is.
        if (charBuffer.remaining() <= 0 && !fillBuffers())  return null;
        StringBuilder currLine = new StringBuilder();
        
        char ch;
        // Only '\n' ends a line. A lone '\r' stays in the text.
        while ((ch = charBuffer.get()) != '\n') {
            currLine.append(ch);
            // if wanted more in current line, but buffer empty - fill it
            if (charBuffer.remaining() <= 0 && !fillBuffers())
                return currLine.toString();
            // charBuffer available - get again
        }
        // Handle CR-LF as a single newline
        int length = currLine.length();
        // Strips the '\r' of a CR-LF pair. A '\r' at end of file without a following '\n' is kept.
        if (length > 0 && currLine.charAt(length - 1) == '\r') {
            currLine.delete(length - 1, length);
        }
        return currLine.toString();
    }
    /**
     * Gets the length of the file
     * 
     * @return the file length in bytes
     */
    public final long length() throws IOException {
        return raf.length();
    }
    
    /**
     * Close the <code>ChunkedFileReader</code> and all resources it uses
     * 
     * @throws IOException
     */
    public void close() throws IOException { raf.close();  }
}

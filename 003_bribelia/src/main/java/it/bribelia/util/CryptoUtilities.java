package it.bribelia.util;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * this class collect static helpers to crypt and decrypt data
 * 
 */
public class CryptoUtilities {

    /**
     * aes is crypt algorithm used in doing processing of crypting
     */
    public static final String CRYPTO_ALGORITHM = "AES";
    /** cipher transformation used, the 12 byte iv is prepended to the output */
    private static final String CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";
    /** Cached class reference used by class$ lookup */
    static Class class$it$bribelia$util$CryptoUtilities;
    /** Field log          */
    protected static Log log =
	    LogFactory.getLog(class$it$bribelia$util$CryptoUtilities == null
			      ? (class$it$bribelia$util$CryptoUtilities =
				  class$("it.bribelia.util.CryptoUtilities"))
			      : class$it$bribelia$util$CryptoUtilities);

	private static Key key;

    static
    {
        try {
       
            KeyGenerator gen = KeyGenerator.getInstance(CRYPTO_ALGORITHM);
            gen.init(new SecureRandom());
            key =   gen.generateKey();
           
        } catch (Exception ex) {
          
            log.debug("Error while generate crypo key", ex);
            
        }
        
        
    }
    
  /**
   * Constructor
   */  
  private CryptoUtilities()
  {
      //nothing to do as class have static method
  }
  
  public static byte[]  crypt(byte[] data) {
      
        try {
        
          Cipher des = Cipher.getInstance(CIPHER_TRANSFORMATION);
          byte[] iv = new byte[12];
          new SecureRandom().nextBytes(iv);
          des.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
          byte[] enc = des.doFinal(data);
          byte[] out = new byte[iv.length + enc.length];
          System.arraycopy(iv, 0, out, 0, iv.length);
          System.arraycopy(enc, 0, out, iv.length, enc.length);
          return out;
        } catch (Exception ex) {
            log.debug("Error while crypting", ex);
            return new byte[0];
        }

  }
  
   public static byte[]  decrypt(byte[] data) {
      
        try {
        
            Cipher des = Cipher.getInstance(CIPHER_TRANSFORMATION);
        
            des.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return  des.doFinal(data, 12, data.length - 12);
        } catch (Exception ex) {
            log.debug("Error while crypting", ex);
            return new byte[0];
        }

  }
  
 
  /**
   * class$
   * @param className String
   * @return Class
   */
  /* helper to load a class by name */
  static Class class$(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }

}

package it.bribelia.util;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * this class collect static helpers to crypt and decrypt data
 * 
 */
public class CryptoUtilities {

    /**
     * des is crypt algorithm used in doing processing of crypting
     */
    public static final String CRYPTO_ALGORITHM = "DES";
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
        
          Cipher des = Cipher.getInstance(CRYPTO_ALGORITHM);

          des.init(Cipher.ENCRYPT_MODE, key);
          return des.doFinal(data);
        } catch (Exception ex) {
            log.debug("Error while crypting", ex);
            return new byte[0];
        }

  }
  
   public static byte[]  decrypt(byte[] data) {
      
        try {
        
            Cipher des = Cipher.getInstance(CRYPTO_ALGORITHM);
        
            des.init(Cipher.DECRYPT_MODE, key);
            return  des.doFinal(data);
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

/*
 * Wraps an FTP protocol object as a small client for connecting, changing directories, listing,
 * downloading and deleting, and logs results to the j3.geodata.data logger. The object registers
 * itself as the protocol's status listener, and statusReceived updates shared fields from reply
 * messages: a 230 reply sets loggedIn and each 226 reply increments downloadCount.
 * createConnection and both get methods reset those fields before the protocol call and read them
 * after it, so their results depend on the status events that arrive during that call.
 */
package j3.geodata.manage.net;

import com.ibm.network.ftp.FileInfo;
import com.ibm.network.ftp.event.StatusEvent;
import com.ibm.network.ftp.event.StatusListener;
import com.ibm.network.ftp.protocol.FTPProtocol;

import j3.system.SystemProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FtpConnection implements PropertyChangeListener, StatusListener {
	
	/**
	 * Used when the server.ftp.timeout property is absent; any value must parse as an int because
	 * the constructor passes it through Integer.parseInt.
	 */
	public final static String DEFAULT_SERVER_FTP_TIMEOUT = "10000";
	public final static String SERVER_FTP_TIMEOUT = "server.ftp.timeout";
	
	private FTPProtocol ftp;
	/**
	 * Written only by get, which zeroes it, and by statusReceived, which increments it.
	 */
	private int downloadCount;
	/**
	 * Cleared by createConnection before each login attempt and set by statusReceived.
	 */
	private boolean loggedIn;
	private boolean ready=true;

public FtpConnection() {
	super();
	loggedIn=false;
	downloadCount=0;
	String methodid = this.getClass().getName() + ": ";

	ftp=new FTPProtocol();
	ftp.addStatusListener(this);
	
	Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid+"Original Timeout = "+ftp.getTimeout());
	
	// impostazione timeout
	String newTimeout = SystemProperties.getProperty(SERVER_FTP_TIMEOUT,DEFAULT_SERVER_FTP_TIMEOUT); 
	// A non-numeric property value throws NumberFormatException here, so construction fails
	// instead of falling back to the default.
	int iNewTimeOut = Integer.parseInt(newTimeout);
	ftp.setTimeout(iNewTimeOut);
	
}

/**
 * Returns true only when the remote directory reported after the change differs from the one
 * before, so changing to the current directory returns false; an IllegalArgumentException is
 * logged and also gives false.
 */
public boolean cd(String dir){
	
	try{	
		String previusDir = ftp.getRemoteDir();
		ftp.changeDir(dir, true);
		String currentDir = ftp.getRemoteDir();
		if(!currentDir.equals(previusDir)){
			return true;
		}else{
			return false;
		}
	}
	catch(IllegalArgumentException e){
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,e.getMessage());
		return false;
	}	
}

public void close(){	
			ftp.disconnect();	
}

/**
 * The result is loggedIn, so this succeeds only if a 230 reply reaches statusReceived during
 * connectLogin; clearing the flag first keeps an earlier session from making a failed login look
 * successful.
 */
public boolean createConnection(String site,String uid,String pwd){

 String methodid = this.getClass().getName() + ":createConnection: ";
 
 	try{
 		loggedIn=false;
 		ftp.connectLogin(site, uid, pwd);
 		return loggedIn;
 		}
	catch(IllegalArgumentException e){
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,methodid+e.getMessage());
		return false;
	}	
}

public void delete(String file){
	ftp.deleteFile(file, true);
}

/**
 * Returns the number of 226 replies counted during the transfer, not the list size; for example, a
 * list of 3 files where one transfer produces no 226 returns 2.
 */
public int get(Vector fileList){
	try{
		ftp.setType("BINARY");
		// il numero di file scaricati lo prendo dalla statusReceived
		downloadCount=0;
		ftp.getFile(fileList);
		
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,"File scaricati "+downloadCount+"/"+fileList.size());
		
		return downloadCount;
	}
	catch(IllegalArgumentException e){
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,e.getMessage());
		return 0;
	}	
}

/**
 * Returns true whenever getFile completes without IllegalArgumentException, even when no 226 reply
 * was counted; the count only chooses which message is logged.
 */
public boolean get(String file){
		
	try {
		
		ftp.setType("BINARY");
		// il numero di file scaricati lo prendo dalla statusReceived
		downloadCount=0;
		ftp.getFile(file);
		
		if(downloadCount>0) Logger.getLogger("j3.geodata.data").log(Priority.WARN,"File scaricato");
		else Logger.getLogger("j3.geodata.data").log(Priority.WARN,"Il file "+file+" non \u00e8 scaricabile");
		
		return true;

	} catch (IllegalArgumentException e) {
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,e.getMessage());
		return false;
	}	
}

/**
 * Asking for the local directory that is already current returns true without calling changeDir;
 * otherwise true means the local directory actually changed.
 */
public boolean lcd(String dir){

	try{
			String previusDir=ftp.getLocalDir();

			if(previusDir.equals(dir)) return true;
	
			ftp.changeDir(dir, false);
			String currentDir=ftp.getLocalDir();
	
			if(!currentDir.equals(previusDir))
				return true;
			else
				return false;
		}
	
		
	catch(IllegalArgumentException e){
		Logger.getLogger("j3.geodata.data").log(Priority.ERROR,e.getMessage());
		return false;
	}	
}

public void lls(){
		Vector list=ftp.getLocalFileList();
		if (list==null) return;
		for(int i=0;i<list.size();i++){
		FileInfo fi = (FileInfo)list.get(i);
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,fi.getName());
		}		
}

public String lpwd(){
			
	return ftp.getCurrentDir(false);			
}
	
public void ls(){
	
	String methodid = this.getClass().getName() + ":ls: ";
	
	// A null list is logged as an empty directory and ends the method; otherwise each file name is
	// logged.
	Vector list=ftp.getRemoteFileList();
	if (list==null)
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,methodid+" directory vuota ");
	
	if (list==null) return;
		
	for(int i=0;i<list.size();i++){
	FileInfo fi = (FileInfo) list.get(i);
	Logger.getLogger("j3.geodata.data").log(Priority.WARN,fi.getName());
	}		
	}	
	
	public void propertyChange(PropertyChangeEvent evt){
		
		String methodid = this.getClass().getName() + ":propertyChange: ";
		
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,methodid+evt.getPropertyName()+ " "+ evt.getNewValue());		
	}


	
	public String pwd(){
		return ftp.getCurrentDir(true);
	}

	
	public void statusReceived(StatusEvent evt){
		
		String methodid = this.getClass().getName() + ":statusReceived: ";
		
		String mess=evt.getMessage();
			
		// The checks below match the code only as the reply code at the start of the message.
		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid+mess);
		
		// 226 download avvenuto
		if(mess.startsWith("226")) downloadCount++;
		
		// 230 login avvenuto
		if(mess.startsWith("230")) loggedIn=true;
	}

}

package it.bribelia.ws;

import it.bribelia.security.AuthorizationException;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class allows executing a call to an external web service. In order to
 * call a WS it is necessary to indicate the remote method and the parameters.
 * The class makes a call, execute it and extract the result.
 */
public class WSProxy {

    public static final String CONFIG_CLIENT_WSDD = "client-config.wsdd";
    /**
     * Session ID shared by every proxy in the JVM. HEADER_SESSION_NULL means no session is known
     * yet; it is written under lock.
     */
    private static Long HEADER_SESSION_ID;
    public static final long HEADER_SESSION_NULL = 0L;
    /**
     * Timeout in seconds.
     */
    protected int callTimeout;
    static Class wsServiceClass;
    static Class runtimeExceptionClass;
    static Class stringClass;
    private static Object lock;
    /**
     * The Class fields are filled on first use; classForName turns a missing class into
     * NoClassDefFoundError.
     */
    protected static Log log = LogFactory.getLog(wsServiceClass == null ? (wsServiceClass = WSProxy.classForName("it.bribelia.ws.WSService")) : wsServiceClass);
    private String methodName; // name of the remote method
    private Vector params = new Vector(); // containes the parameters
    private Service service; // the Axis service
    private URL urlService; // the web service endpoint

    /**
     * Initialize a new WSProxy object from another WSProxy instance, to avoid
     * creating and initializing other services
     */
    public WSProxy(WSProxy proxy) {
        // Shares the Axis service, so type mappings registered through either proxy apply to both.
        // Method name and parameters start empty.
        this.service = proxy.getService();
        urlService = proxy.getURLService();
        callTimeout = proxy.callTimeout;
    }

    /**
     * Constructor. Pass an URL that reference a service to call
     *
     * @param urlService
     * @param timeout timeout in seconds
     */
    public WSProxy(URL urlService, int timeout) {
        service = buildService();
        this.urlService = urlService;
        this.callTimeout = timeout;
    }

    /**
     * Add a new parameter for remote method
     *
     * @param param
     */
    public void addParameter(Object param) {
        params.addElement(param);
    } // end add

    private Service buildService() {
        // Resolved relative to the runtime class's package, so client-config.wsdd must sit beside
        // that class on the classpath.
        InputStream is = getClass().getResourceAsStream(CONFIG_CLIENT_WSDD);
        FileProvider provider = new FileProvider(is);
        return new Service(provider);
    }

    static Class classForName(String className) {
        Class cls;
        try {
            cls = (Class.forName(className));

        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

    /**
     * Execute a call and return a value
     *
     * @return
     */
    public Object executeCall(Long sessionID) throws RemoteException {
        // An explicit sessionID is sent as given and leaves the shared ID alone. With null, the
        // shared ID is sent once known, and learned from the first response otherwise.
        Call call = null;
        try {
            call = (Call) service.createCall();
            call.setTargetEndpointAddress(urlService);
            call.setOperationName(methodName);

            // Seconds become the milliseconds Axis expects, e.g. 30 gives 30000.
            call.setTimeout(new Integer(callTimeout * 1000));
            if (sessionID != null) {
                SOAPHeaderElement hde = new SOAPHeaderElement("http://xml.apache.org/axis/session", "sessionID");
                hde.setObjectValue((Object) sessionID);
                call.addHeader(hde);
            } else {
                Long sharedID;
                synchronized (lock) {
                    sharedID = HEADER_SESSION_ID;
                }
                if (sharedID.longValue() != HEADER_SESSION_NULL) {
                    SOAPHeaderElement hde = new SOAPHeaderElement("http://xml.apache.org/axis/session", "sessionID");
                    hde.setObjectValue((Object) sharedID);
                    call.addHeader(hde);
                }
            }
        } catch (Exception ex) {
            // Setup failures are only logged; the invocation below still runs.
            log.error("Unable to set session ID", ex);
        }

        Object response = null;
        try {
            response = invoke(call, params.toArray());
        } catch (AuthorizationException ex) {
            // An authorization failure forgets the shared session, so the next call without an ID
            // can obtain a new one.
            if (sessionID == null) {
                synchronized (lock) {
                    HEADER_SESSION_ID = new Long(HEADER_SESSION_NULL);
                }
            }
            throw ex;
        } finally {
            // Parameters are cleared even on failure, so each call needs them set again.
            params.clear();
        }

        if (sessionID == null) {
            synchronized (lock) {
                // Only the first successful call while no session is known records the ID from the
                // response header.
                if (HEADER_SESSION_ID.longValue() == HEADER_SESSION_NULL) {
                    MessageContext msgCtx = call.getMessageContext();
                    Message msg = msgCtx.getResponseMessage();
                    Long ssID = extractSessionID(msg);
                    if (ssID != null) {
                        HEADER_SESSION_ID = ssID;
                    }
                }
            }
        }
        return response;
    }

    /**
     * Execute a call and return a value
     *
     * @return
     */
    public Object executeCall() throws RemoteException {
        return executeCall(null);
    } // end executeCall

    public static Long extractSessionID(Message msg) {
        try {
            if (msg == null) {
                return null;
            }
            SOAPEnvelope envelope = msg.getSOAPEnvelope();
            SOAPHeaderElement header = envelope.getHeaderByName("http://xml.apache.org/axis/session", "sessionID");
            if (header == null) {
                return null;
            }
            // Read as xsd:long; any failure is logged and treated as no session.
            return (Long) header.getValueAsType(Constants.XSD_LONG);
        } catch (Exception ex) {
            log.warn("Unable to get session ID", ex);
            return null;
        }
    }

    /**
     * Extract a throwable from AxisFault exception
     *
     * @param rmexc
     * @param clsexc
     * @return the extracted throwable or null if is not possibile
     */
    public static Throwable extractThrowable(RemoteException rmexc, Class clsexc) {
        // Rebuilds a server exception from a fault reason of the form "class.Name: message".
        // Returns null unless that class loads and is clsexc or a subclass of it.
        if (!(rmexc instanceof AxisFault)) {
            return null;
        }
        Throwable th = null;
        String fclsname;
        String reason = ((AxisFault) rmexc).getFaultReason();

        fclsname = reason;

        if (reason.indexOf((int) ':') != -1) {
            fclsname = reason.substring(0, reason.indexOf((int) ':'));
            // The colon stays in the message, e.g. "java.lang.IllegalStateException: bad" gives ":
            // bad".
            reason = reason.substring(reason.indexOf((int) ':'), reason.length());
        } else {
            // With no colon the whole reason is tried as the class name.
            reason = "Unknown reason...";
        }

        try {

            // Loaded without running static initializers, through WSProxy's class loader.
            Class fcls = Class.forName(fclsname, false, WSProxy.class.getClassLoader());
            if (!Throwable.class.isAssignableFrom(fcls) || !clsexc.isAssignableFrom(fcls)) {
                return null;
            }

            Constructor constr = null;
            try {
                constr = fcls.getConstructor(stringClass == null ? (stringClass = WSProxy.classForName("java.lang.String")) : stringClass);
            } catch (NoSuchMethodException nsme) {
                // No String constructor; the no-arg one is used below.
            }

            if (constr == null) {
                constr = fcls.getConstructor(null);
                th = (Throwable) constr.newInstance((Object[]) null);
            } else {
                th = (Throwable) constr.newInstance((Object) reason);
            }
        } catch (Exception ex1) {
            log.debug("Error while build Throwable", ex1);
            return null;
        }

        if (!clsexc.isInstance(th)) {
            return null;
        } else {
            return th;
        }
    }

    protected Service getService() {
        return service;
    }

    protected URL getURLService() {
        return urlService;
    }

    /**
     * Invoke a Call object
     *
     * @param call the call
     * @param params invocation parameters
     * @return the return value
     */
    private Object invoke(Call call, Object[] params) throws RemoteException {
        Object res = null;
        try {
            res = call.invoke(params);
        } catch (java.rmi.RemoteException ex) {
            // A server RuntimeException is rethrown locally as its own type; anything else stays a
            // RemoteException.
            Throwable rtexc = extractThrowable(ex, runtimeExceptionClass == null ? (runtimeExceptionClass = WSProxy.classForName("java.lang.RuntimeException")) : runtimeExceptionClass);
            if (rtexc == null) {
                throw ex;
            } else {
                throw (RuntimeException) rtexc;
            }
        }
        return res;
    }

    /**
     * Calls the remote isAlive method
     *
     * @return the value returned by the remote service
     * @throws RemoteException
     */
    public boolean isAlive() throws RemoteException {
        boolean res = false;
        // Replaces this proxy's current method name and parameters.
        setRemoteMethodName("isAlive");
        res = ((Boolean) executeCall()).booleanValue();
        return res;
    }

    /**
     * Register an object type that is serialized as XML node
     *
     * @param clss the class associated to object type to register
     * @param qn the QName type
     * @param ser the serializer
     * @param deser the deserializer
     */
    public void registerTypeMapping(Class clss, QName qn, SerializerFactory ser, DeserializerFactory deser) {
        // Registers on the shared service's default mapping, which also affects proxies copied
        // from this one.
        TypeMappingRegistry tmapReg = service.getTypeMappingRegistry();
        TypeMapping tmap = tmapReg.getDefaultTypeMapping();
        tmap.register(clss, qn, ser, deser);
    }

    /**
     * Set call parameters
     *
     * @param pars parameters
     */
    public void setParameters(Object[] pars) {
        // Replaces, rather than appends to, the parameters already added.
        params.clear();
        for (int i = 0; i < pars.length; i++) {
            params.addElement(pars[i]);
        }
    } // end setParameters

    /**
     * Set the name of the remote method and its parms
     *
     * @param methodName
     * @param pars
     */
    public void setRemoteMethodName(String methodName, Object[] pars) {
        this.methodName = methodName;
        params.clear();
        for (int i = 0; i < pars.length; i++) {
            params.addElement(pars[i]);
        }
    }

    /**
     * Set the name of the remote method
     *
     * @param methodName
     */
    public void setRemoteMethodName(String methodName) {
        this.methodName = methodName;
        params.clear();
    }

    static {
        // No session is known until a response supplies one.
        lock = new Object();
        HEADER_SESSION_ID = new Long(HEADER_SESSION_NULL);
    }
}

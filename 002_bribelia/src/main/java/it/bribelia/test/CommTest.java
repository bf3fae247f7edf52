/*
 * Sends seven beans, one at a time, to the remote method echoObject through a single WSProxy built
 * on the data service URL, and prints each result. Each reply is cast back to the class that was
 * sent, so a reply of another class stops the run with a ClassCastException. The session URL is
 * built in the constructor alongside the data one.
 */
package it.bribelia.test;

import it.bribelia.entity.GeoEntity;
import it.bribelia.entity.geographical.impl.CommuneLombBean;
import it.bribelia.entity.geographical.impl.ProvinceLombBean;
import it.bribelia.entity.geographical.impl.RegionLombBean;
import it.bribelia.entity.hpm.impl.BasinPOBean;
import it.bribelia.entity.hpm.impl.OmogeneousAreaLombBean;
import it.bribelia.entity.hpm.impl.StationBPBean;
import it.bribelia.entity.hpm.impl.StationLombBean;
import it.bribelia.ws.WSProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

/**
 * Verifica lo scambio dei bean tramite il metodo remoto echoObject
 */
public class CommTest
{
  private URL srvData;

  private URL srvSessione;


  public CommTest()
  {
    // If either URL is malformed, the exception is only printed and any field not yet assigned
    // stays null.
    try
    {
      srvData = new URL("http://localhost:8080/bribelia_wsp/ws/WSSystemService");
      srvSessione = new URL("http://localhost:8080/bribelia_wsp/ws/WSSecurityService");
    }
    catch(MalformedURLException ex)
    {
      System.out.println(ex);
    }

  }


  public static void main(String[] args)
  {
    CommTest client = new CommTest();
    client.start();
  }

  public void printresult(GeoEntity ge)
  {
    System.out.println(ge);

  }

  public void start()
  {
    WSProxy wsProxy = null;
    wsProxy = new WSProxy(srvData, 30);
    Object parametri = new CommuneLombBean("CommuneLombBean","111111");
    // When the call fails, useWSProxy returns null; the cast of null succeeds and printresult
    // prints "null", so the run goes on with the next bean.
    CommuneLombBean clb = (CommuneLombBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(clb);
    parametri = new ProvinceLombBean("ProvinceLombBean","222222");
    ProvinceLombBean plb = (ProvinceLombBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(plb);

    parametri = new RegionLombBean("RegionlombBean","333333");
    RegionLombBean rlb = (RegionLombBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(rlb);

    parametri = new BasinPOBean("BasinPOBean","444444");
    BasinPOBean bpo = (BasinPOBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(bpo);

    parametri = new OmogeneousAreaLombBean("OmogeneousAreaBean","55555");
    OmogeneousAreaLombBean oab = (OmogeneousAreaLombBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(oab);

    parametri = new StationBPBean("StationBPBean","666666");
    StationBPBean sbp = (StationBPBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(sbp);

    parametri = new StationLombBean("StationLombBean","7777777");
    StationLombBean slb = (StationLombBean) useWSProxy(wsProxy,"echoObject",parametri);
    printresult(slb);

  }

  /**
   * Sets the remote method name on the given proxy, adds obj as a parameter unless it is null,
   * then runs the call; a RemoteException is printed and turned into a null result.
   */
  public Object useWSProxy(WSProxy wsProxy, String metodo, Object obj)
  {
    wsProxy.setRemoteMethodName(metodo);
    /*
     * Aggiunta dei parametri, se necessario
     */
    if (obj != null)
    {
      wsProxy.addParameter(obj);
    }
    try
    {
      return wsProxy.executeCall();
    }
    catch (RemoteException ex)
    {
      System.out.println(ex);
      return null;
    }

  }



}

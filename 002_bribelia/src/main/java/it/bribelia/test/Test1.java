/*
 * Prints the service URL with its first WSSystemService swapped for WSSecurityService, matching
 * CommTest's srvSessione.
 */
package it.bribelia.test;

public class Test1
{
    public static void main(String[] args)
    throws Exception
    {
        String aa="http://localhost:8080/bribelia_wsp/ws/WSSystemService";
        aa=aa.replaceFirst("WSSystemService","WSSecurityService");
        System.out.println(aa);
    }
}

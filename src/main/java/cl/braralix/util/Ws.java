package cl.braralix.util;

public class Ws {
	
	public static String SERVIDOR="http://saldos.example/saldobip/saldobip.php"; 
	
	/**
	 * Primer Ws de consulta de saldo
	 * @param bip numero de tarjeta
	 * @return String con saldo o -1 con error
	 */
	public static String primerSaldo(String bip){
		// Returned unchanged if the request throws, because the exception is swallowed.
		String saldo="-1";
		try{
			 saldo = HttpUtil.readUrlPostHttp(Ws.SERVIDOR+"?rut=11111111-1&bip="+bip, null);
			}
			catch (Exception e) 
			{
			}
		
		return saldo;
	}
	
	/**
	 * Segundo Ws de consulta de saldo
	 * @param bip numero de tarjeta
	 * @param run rut
	 * @return String con saldo o -1 con error
	 */
	public static String segundoSaldo(String bip, String run){
		String saldo="-1";
		try{
			 // Both values go into the query string exactly as given, with no encoding.
			 saldo = HttpUtil.readUrlPostHttp(Ws.SERVIDOR+"?rut="+run+"&bip="+bip, null);
			 
			}
			catch (Exception e) 
			{
			}
		
		return saldo;
	}

}

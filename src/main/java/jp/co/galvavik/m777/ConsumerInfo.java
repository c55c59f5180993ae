package jp.co.galvavik.m777;

/**
 * Application id and Mobage consumer keys supplied by the launcher. The product key and secret
 * are used when deployed, the sandbox ones otherwise.
 */
public interface ConsumerInfo {

	String getApplicationId();

	String getSandboxConsumerKey();

	String getSandboxConsumerSecret();

	String getProductConsumerKey();

	String getProductConsumerSecret();
}

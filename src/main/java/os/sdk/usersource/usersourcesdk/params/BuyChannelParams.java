/*
 * Its three keys are exactly those the proxy test caches and reads back: af_status, media_source
 * and campaign.
 */
package os.sdk.usersource.usersourcesdk.params;

/**
 * The cached conversion data. CacheStore reads it back by its declared fields, so each field is a
 * String named after a conversion-data key, and there are no others.
 */
public class BuyChannelParams {

	private String af_status;

	private String media_source;

	private String campaign;
}

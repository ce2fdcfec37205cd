/*
 * Immutable holder of five nullable session settings with value semantics. Equals, hashCode and
 * toString all cover the same five fields, so two instances built from equal arguments compare
 * equal and hash alike.
 */
package session.config;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs
{
    /**
     * Arguments are positional: the third sets the restart timeout and the fourth the cache
     * duration.
     */
    public SessionConfigs(Boolean boolean1, Double double1, Integer integer2, Integer integer1, Long long1) {
        sessionEnabled = boolean1;
        samplingRate = double1;
        restartTimeout = integer2;
        cacheDuration = integer1;
        cacheUpdatedTime = long1;
    }

    public final Integer getCacheDuration()
    {
        return cacheDuration;
    }

    public final Long getCacheUpdatedTime()
    {
        return cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled()
    {
        return sessionEnabled;
    }

    public final Integer getSessionRestartTimeout()
    {
        return restartTimeout;
    }

    public final Double getSessionSamplingRate()
    {
        return samplingRate;
    }


    /**
     * Compares fields in declaration order with Intrinsics.areEqual, which treats two nulls as
     * equal; the first mismatch, or an argument that is not a SessionConfigs, yields false.
     */
    public boolean equals(Object obj)
    {
        boolean flag = true;
        if (this == obj)
            return flag;
        if (obj instanceof SessionConfigs)
        {
            Boolean boolean1 = sessionEnabled;
            Boolean boolean2 = ((SessionConfigs) obj).sessionEnabled;
            if (Intrinsics.areEqual(boolean1, boolean2))
            {
                Double double1 = samplingRate;
                Double double2 = ((SessionConfigs) obj).samplingRate;
                if (Intrinsics.areEqual(double1, double2))
                {
                    Integer integer1 = restartTimeout;
                    Integer integer2 = ((SessionConfigs) obj).restartTimeout;
                    if (Intrinsics.areEqual(integer1, integer2))
                    {
                        Integer integer3 = cacheDuration;
                        Integer integer4 = ((SessionConfigs) obj).cacheDuration;
                        if (Intrinsics.areEqual(integer3, integer4))
                        {
                            Long long1 = cacheUpdatedTime;
                            Long long2 = ((SessionConfigs) obj).cacheUpdatedTime;
                            // When the cache duration or the update time differs, control falls
                            // through to the final return false.
                            if (Intrinsics.areEqual(long1, long2))
                                return flag;
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return false;
    }

    /**
     * Folds the fields with multiplier 31, and a null field counts as 0. With only sessionEnabled
     * set to true (hash 1231) the result is 1231 × 31^4 = 1136854351; with all fields null it is
     * 0.
     */
    public int hashCode()
    {
        int hashCode = 0;
        Boolean boolean1 = sessionEnabled;
        int result;
        if (boolean1 != null)
            hashCode = boolean1.hashCode();
        result = hashCode * 31;
        Double double1 = samplingRate;
        hashCode = 0;
        if (double1 != null)
            hashCode = double1.hashCode();
        result = (result + hashCode) * 31;
        Integer integer1 = restartTimeout;
        hashCode = 0;
        if (integer1 != null)
            hashCode = integer1.hashCode();
        result = (result + hashCode) * 31;
        Integer integer2 = cacheDuration;
        hashCode = 0;
        if (integer2 != null)
            hashCode = integer2.hashCode();
        result = (result + hashCode ) * 31;
        Long long1 = cacheUpdatedTime;
        hashCode = 0;
        if (long1 != null)
            hashCode = long1.hashCode();
        return result + hashCode;

    }

    public String toString()
    {
        // Labels samplingRate and restartTimeout as sessionSamplingRate and sessionRestartTimeout
        // in the output.
        return (new StringBuilder()).append("SessionConfigs(sessionEnabled=").append(sessionEnabled).append(", sessionSamplingRate=").append(samplingRate).append(", sessionRestartTimeout=").append(restartTimeout).append(", cacheDuration=").append(cacheDuration).append(", cacheUpdatedTime=").append(cacheUpdatedTime).append(')').toString();
    }

    /**
     * Every field may be null, and each getter returns the stored value unchanged.
     */
    private final Boolean sessionEnabled;
    private final Double samplingRate;
    private final Integer restartTimeout;
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;
}

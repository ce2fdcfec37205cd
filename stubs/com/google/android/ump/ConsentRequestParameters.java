// Stand-in for UMP's ConsentRequestParameters: the parameters of a consent information update (none are used).
package com.google.android.ump;

public class ConsentRequestParameters
{
    private ConsentRequestParameters()
    {
    }

    public static class Builder
    {
        public ConsentRequestParameters build()
        {
            return new ConsentRequestParameters();
        }
    }
}

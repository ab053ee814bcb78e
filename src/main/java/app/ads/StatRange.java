/*
 * An immutable value object for a named range, holding two bounds, a percent and a count. It
 * implements equals, hashCode and a field-by-field toString.
 */
package app.ads;

import app.common.ObjectUtils;

import java.util.Arrays;

public final class StatRange
{
    public final String name;
    public final double minBound;
    public final double maxBound;
    public final double percent;
    public final int count;


    @Override
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof StatRange))
        {
            return false;
        } else
        {
            StatRange that = (StatRange)obj;
            // Bounds are compared with ==, so 0.0 equals -0.0. Percent uses Double.compare, so 0.0
            // and -0.0 percents differ while NaN percents are equal. For that reason hashCode
            // hashes percent without adding 0.0.
            return ObjectUtils.equal(name, that.name) && maxBound == that.maxBound && minBound == that.minBound && count == that.count && Double.compare(percent, that.percent) == 0;
        }
    }

    @Override
    public final int hashCode()
    {
        // Hashes the boxed doubles; + 0.0 makes a -0.0 bound hash like 0.0, as == in equals.
        return Arrays.hashCode(new Object[] {
            name, Double.valueOf(maxBound + 0.0), Double.valueOf(minBound + 0.0), Double.valueOf(percent), Integer.valueOf(count)
        });
    }

    @Override
    public final String toString()
    {
        // Fields are listed in the order name, minBound, maxBound, percent, count.
        ObjectUtils.FieldListBuilder builder = new ObjectUtils.FieldListBuilder(this);
        builder.add(name, "name");
        builder.add(minBound, "minBound");
        builder.add(maxBound, "maxBound");
        builder.add(percent, "percent");
        builder.add(count, "count");
        return builder.toString();
    }

    public StatRange(String label, double lowerBound, double upperBound, double percentValue, int countValue)
    {
        name = label;
        minBound = lowerBound;
        maxBound = upperBound;
        percent = percentValue;
        count = countValue;
    }
}

/*
 * Builds two strings from a fixed list of process names: a case-insensitive regular expression
 * that accepts any text containing one of them, and a comma-separated list for display. It also
 * picks a display name for a product from a set of attributes, using vendor and product pattern
 * mappings read from a JSON resource into a shared static list. The static block loads that list
 * when the class is loaded, and readJsonFile reloads it by replacing the list. If a read fails,
 * the list stays empty and getProductName returns the raw product value or "unknown".
 */
package com.belbeno.asset.assessor.matchers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belbeno.entity.model.IAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AVMatchers
{
    /**
     * For names a and b the result is (?i).*(\Qa\E|\Qb\E).*, so a full-string match succeeds when
     * any name appears anywhere, in any case. The loop stops one short so that no "|" follows the
     * last name, which relies on the array holding at least one name.
     */
    public static String getAvProcessRegexMatcher()
    {
        StringBuilder matcher = new StringBuilder();
        String wildcard = "(?i).*";
        matcher.append(wildcard);
        matcher.append("(");

        for (int i = 0; i < ms_avProcessNames.length - 1; i++)
        {
            matcher.append(Pattern.quote(ms_avProcessNames[i]));
            matcher.append("|");
        }

        matcher.append(Pattern.quote(ms_avProcessNames[ms_avProcessNames.length - 1]));
        matcher.append(")");
        matcher.append(wildcard);

        return matcher.toString();
    }

    /**
     * Same join as the regex but with ", " and no quoting, e.g. "ccsvchst, ntrtscan, ...,
     * MsMpEng".
     */
    public static String getAvProcessMatcherForDisplay()
    {
        StringBuilder matcher = new StringBuilder();

        for (int i = 0; i < ms_avProcessNames.length - 1; i++)
        {
            matcher.append(ms_avProcessNames[i]);
            matcher.append(", ");
        }

        matcher.append(ms_avProcessNames[ms_avProcessNames.length - 1]);

        return matcher.toString();
    }

    /**
     * If an attribute name repeats, the last one iterated wins. The first mapping in JSON order
     * that accepts the vendor and product decides the name.
     */
    public static String getProductName(Set<IAttribute> attributes)
    {
        String product = null;
        String vendor = null;

        for (IAttribute attribute : attributes)
        {
            String name = attribute.getName();
            if (name.equals(ms_productString))
            {
                product = (String)attribute.getValue();
            }
            else if (name.equals(ms_vendorString))
            {
                vendor = (String)attribute.getValue();
            }
        }

        for (NameMapping mapping : ms_nameMappings)
        {
            if (mapping.isMatch(vendor, product))
            {
                return mapping.getDisplayableName();
            }
        }

        if (product != null)
        {
            return product;
        }

        return "unknown";
    }

    /**
     * The order here sets the order of the regex alternatives and of the display list.
     */
    protected static final String[] ms_avProcessNames = new String[]
            {
                    "ccsvchst",
                    "ntrtscan",
                    "mcshield",
                    "FrameworkService",
                    "rtvscan",
                    "SAVService",
                    "uiwatchdog",
                    "msseces",
                    "MSASCui",
                    "avp",
                    "MsMpSvc",
                    "MsMpEng"
            };

    private static List<NameMapping> ms_nameMappings = new ArrayList<>();

    /**
     * Jackson fills this through its setters, and each pattern is compiled as soon as it is set.
     */
    private static class NameMapping
    {
        public void setVendor(String vendor)
        {
            this.vendor = Pattern.compile(vendor);
        }

        public void setProduct(String product)
        {
            this.product = Pattern.compile(product);
        }

        public String getDisplayableName()
        {
            return displayableName;
        }

        public void setDisplayableName(String displayableName)
        {
            this.displayableName = displayableName;
        }

        /**
         * Returns false when both inputs are null. A side that has a pattern needs a non-null
         * input in which find() succeeds, so the match may be partial. A side without a pattern is
         * ignored. A mapping with only a vendor pattern therefore accepts any product.
         */
        public boolean isMatch(String vendor, String product)
        {
            if (vendor == null && product == null)
            {
                return false;
            }

            if (vendor == null && this.vendor != null)
            {
                return false;
            }

            if (product == null && this.product != null)
            {
                return false;
            }

            if (vendor != null && this.vendor != null)
            {
                Matcher matcher = this.vendor.matcher(vendor);

                if (!matcher.find())
                {
                    return false;
                }
            }

            if (product != null && this.product != null)
            {
                Matcher matcher = this.product.matcher(product);

                if (!matcher.find())
                {
                    return false;
                }
            }

            return true;
        }

        private Pattern vendor;
        private Pattern product;
        private String displayableName;
    }

    /**
     * Clearing first means a failed read leaves an empty list rather than stale mappings. A
     * successful read swaps in a new list.
     */
    public final void readJsonFile()
    {
        ms_nameMappings.clear();

        // Read in name mappings
        InputStream stream = this.getClass().getResourceAsStream("/com/belbeno/asset/assessor/AntivirusProductMapping.json");
        ObjectMapper mapper = new ObjectMapper();
        try
        {
            ms_nameMappings = mapper.readValue(
                    stream,
                    new TypeReference<ArrayList<NameMapping>>()
                    {
                    });
        }
        catch (IOException e)
        {
            ms_logger.error("Could not read in AV name mappings");
        }
    }

    private static final Logger ms_logger = LoggerFactory.getLogger("com.belbeno.asset.assessor.matchers.AVMatchers");

    private static final String ms_productString = "product";
    private static final String ms_vendorString = "vendor";

    // Runs after the logger is set so that a failed read can be logged
    static
    {
        // readJsonFile is an instance method that resolves the resource through getClass, so an
        // instance is created just to call it.
        AVMatchers matchers = new AVMatchers();
        matchers.readJsonFile();
    }
}

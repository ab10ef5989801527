package country;

/** One entry of the phone row's country picker: a dial code and the countries' name; sorted by name. */
public class CountryInfo implements Comparable<CountryInfo> {
    private final String code;
    private final String name;

    public CountryInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(CountryInfo other) {
        return name.compareToIgnoreCase(other.name);
    }
}

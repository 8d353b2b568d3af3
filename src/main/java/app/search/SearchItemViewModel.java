/*
 * A row of the search results list, either a place or a parking lot according to its type, which
 * the diff adapter compares by id and by content. getId keys a row on its type and name, while
 * areContentsTheSame checks every field. An item whose other fields change therefore keeps its
 * identity but is redrawn. copy gives the adapter a separate snapshot.
 */
package app.search;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.diffadapter.DiffItem;

public final class SearchItemViewModel extends DiffItem {

    public SearchItemType type;
    public long seq;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int ticketCount;
    public String ticketName;
    public int ticketPrice;
    public boolean isMatchedKeyword;
    public boolean isHistory;

    @Override
    public boolean areContentsTheSame(final DiffItem diffItem) {
        // Doubles are compared with ==, so a NaN coordinate never equals itself and the row always
        // counts as changed; a difference in any other field also counts as a change.
        return diffItem instanceof SearchItemViewModel && this.seq == ((SearchItemViewModel) diffItem).seq && this.type == ((SearchItemViewModel) diffItem).type && Objects.equals(this.name, ((SearchItemViewModel) diffItem).name) && Objects.equals(this.address, ((SearchItemViewModel) diffItem).address) && this.latitude == ((SearchItemViewModel) diffItem).latitude && this.longitude == ((SearchItemViewModel) diffItem).longitude && this.ticketCount == ((SearchItemViewModel) diffItem).ticketCount && Objects.equals(this.ticketName, ((SearchItemViewModel) diffItem).ticketName) && this.ticketPrice == ((SearchItemViewModel) diffItem).ticketPrice && this.isMatchedKeyword == ((SearchItemViewModel) diffItem).isMatchedKeyword && this.isHistory == ((SearchItemViewModel) diffItem).isHistory;
    }

    @Override
    public SearchItemViewModel copy() {
        // Copies each field; the String fields point to the same immutable String objects as the
        // source.
        final SearchItemViewModel searchItemViewModel = new SearchItemViewModel();
        searchItemViewModel.seq = this.seq;
        searchItemViewModel.type = this.type;
        searchItemViewModel.name = this.name;
        searchItemViewModel.address = this.address;
        searchItemViewModel.latitude = this.latitude;
        searchItemViewModel.longitude = this.longitude;
        searchItemViewModel.ticketName = this.ticketName;
        searchItemViewModel.ticketCount = this.ticketCount;
        searchItemViewModel.ticketPrice = this.ticketPrice;
        searchItemViewModel.isMatchedKeyword = this.isMatchedKeyword;
        searchItemViewModel.isHistory = this.isHistory;
        return searchItemViewModel;
    }

    @Override
    public long getId() {
        // The id is the hash of the text type_name, for example PLACE_ followed by the name, so
        // two rows with the same type and name share an id even when their seq differs; a null
        // type or name is formatted as "null".
        return Arrays.hashCode(String.format(Locale.getDefault(), "%s_%s", this.type, this.name).toCharArray());
    }

    @Override
    public String toString() {
        return new StringBuilder("SearchItemViewModel{type=").append(this.type).append(", seq=").append(this.seq).append(", name='").append(this.name).append('\'').append(", address='").append(this.address).append('\'').append(", latitude=").append(this.latitude).append(", longitude=").append(this.longitude).append(", ticketCount=").append(this.ticketCount).append(", ticketName='").append(this.ticketName).append('\'').append(", ticketPrice=").append(this.ticketPrice).append(", isMatchedKeyword=").append(this.isMatchedKeyword).append(", isHistory=").append(this.isHistory).append('}').toString();
    }
}

/*
 * Shows a form for asking a refund of an on-site payment: payment date, amount, receipt photos,
 * card company or bank, card or account number, holder name, card expiry, approval number, reason
 * and consent boxes. The keys in requestInfoMap, read from the arguments in onCreate, decide which
 * inputs count toward submission and which are shown. Their values seed the views in
 * bindRequestInfo, the last step of onViewCreated. Each edit is passed to the public listener as a
 * RequestKey and value and then calls updateSubmitState, which enables the request button only
 * when every input whose key is present is complete and the required consents are checked.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import creditcard.CardNumberFormat;
import formatting.AmountFormat;
import formatting.NumberParsing;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.notice.NoticeListView;
import com.velmevia.mobile.design.widget.TextField;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import codes.ServerTypeCodes;
import app.common.ViewUtils;
import app.support.HashUtils;
import app.util2.DateFormatUtil;
import profile.ProfileClickListener;
import app.lorvofen.RequestKey;
import refund.ui.RefundActivityTask;
import refund.ui.RefundImageDetailDialog;
import refund.ui.ToggleImageClickListener;
import refund.ui.ToggleTextClickListener;
import app.cymerio.ClickDispatcher;
import app.cymerio.CymeRioClickListener;
import app.ui.support.DebouncedClickListener;
import androidx.core.content.ContextCompat;

public class RefundInputOnSiteFragment extends Fragment {
    /**
     * Works both as the list of required inputs, since each check in updateSubmitState passes when
     * its key is absent, and as the source of initial values. Values arrive as plain Objects, so
     * each reader checks the type or goes through String.valueOf.
     */
    public final HashMap<RequestKey, Object> requestInfoMap = new HashMap<>();

    /**
     * Read from the arguments in onCreate. When true, the third-party consent area is shown, its
     * checkbox becomes a submit condition, the card notice texts are used and the template content
     * text is hidden.
     */
    public boolean thirdPartyAgreeRequired;
    public View retryCollapseAction;
    public TextView retryReasonText;
    public TextView retryCollapseText;
    /**
     * Not assigned in this class, so it must be set before bindRequestInfo runs. A non-empty
     * message shows the retry collapse action and switches the request button to its retry label.
     */
    public String retryMessage;

    public NestedScrollView scrollContainer;

    public TextView onSiteDateText;
    public View onSiteDateLine;
    public View setTodayButton;
    public View setYesterdayButton;

    public TextField onSitePriceField;

    public final RefundImageAdapter photoAdapter = new RefundImageAdapter();

    public ImageView selectCorpIcon;
    public TextView selectCorpNameText;
    public View selectCorpLine;

    public TextField accountNumberField;
    public TextField bankAccountHolderField;
    public TextField cardExpiredAtField;
    public TextField cardApprovalNumberField;

    public TextField reasonField;

    public CheckedTextView useInputInfoAgreeCheckBox;
    /**
     * Only copied into the checkbox by bindRequestInfo. The checkbox's own checked state is what
     * updateSubmitState reads.
     */
    public boolean useInputInfoAgreed;

    public CheckedTextView thirdPartyAgreeCheckBox;
    /**
     * Updated on every click of the third-party checkbox so that bindRequestInfo can restore the
     * checked state when the view is rebuilt.
     */
    public boolean thirdPartyAgreed;

    public TextView refundRequestButton;

    public RefundCorpSelectDialog corpSelectDialog;

    public RefundImageDetailDialog imageDetailDialog;

    /**
     * Public and never assigned here. Until it is set, edits are not reported, photo add clicks do
     * nothing and the request button does nothing.
     */
    public RefundInputListener listener;

    /**
     * Holds the last committed reason text so that bindRequestInfo can put it back into
     * reasonField.
     */
    public String reason;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be missing. In that case the map stays empty and no input is required
        // apart from the consent checkbox.
        Bundle args = getArguments();
        if (args != null) {
            Object object = args.getSerializable("requestKeyMap");
            // Any other serialized type is ignored. The cast below is unchecked, so keys are
            // assumed to be RequestKey values.
            if (object instanceof HashMap) {
                requestInfoMap.putAll((HashMap<? extends RequestKey, ?>) object);
            }

            // getBoolean returns false when the flag is absent, so third-party consent is optional
            // by default.
            thirdPartyAgreeRequired = args.getBoolean("needToThirdPartyAgree");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_input_request_on_site, container, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Collapse retry comment
        retryReasonText = view.findViewById(R.id.tv_refund_input_retry_comment_reason);
        retryCollapseText = view.findViewById(R.id.tv_collapse_refund_input_retry_comment);

        retryCollapseAction = view.findViewById(R.id.action_collapse_refund_input_retry_comment);
        retryCollapseAction.setOnClickListener(new ClickDispatcher(14, this));

        // Collapse & Expand guide
        final View infoContent = view.findViewById(R.id.tv_refund_input_notice_content);
        final ImageView infoToggle = view.findViewById(R.id.action_refund_input_notice_toggle);
        view.findViewById(R.id.lo_refund_input_notice_title_container).setOnClickListener(
                new CymeRioClickListener(infoContent, 1, infoToggle));

        // 네스티드 스크롤 뷰 컨테이너
        scrollContainer = view.findViewById(R.id.sv_refund_input_request_container);

        // 현장 결제 날짜
        onSiteDateText = view.findViewById(R.id.tv_refund_input_on_site_date);
        onSiteDateLine = view.findViewById(R.id.line_refund_input_on_site_date);

        // today, yesterday buttons
        setTodayButton = view.findViewById(R.id.action_refund_input_on_site_date_set_today);
        setYesterdayButton = view.findViewById(R.id.action_refund_input_on_site_date_set_yesterday);

        // Debounced so that a double tap cannot open two date pickers.
        onSiteDateText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Hides the keyboard first so that a focused text field's pending input is not
                // left under the dialog.
                clearFocusedField(RefundInputOnSiteFragment.this);

                // The shown text is parsed back with the same format code 5 that updateOnSiteDate
                // uses to write it, so the two codes must stay equal. If parsing gives null, the
                // picker opens on the current date.
                Date currentDate = DateFormatUtil.parseDate(onSiteDateText.getText().toString(), 5);
                Calendar calendar = Calendar.getInstance();
                if (currentDate != null) {
                    calendar.setTime(currentDate);
                }

                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        (datePicker, year, month, day) -> {
                            // A fresh Calendar keeps the current time of day and only the date
                            // parts are replaced. DatePicker months are zero-based, like
                            // Calendar.MONTH, so the month passes through unchanged.
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.YEAR, year);
                            calendar1.set(Calendar.MONTH, month);
                            calendar1.set(Calendar.DAY_OF_MONTH, day);
                            updateOnSiteDate(calendar1.getTime());
                        },
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the current moment, so a future payment date cannot be
                // chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });

        setTodayButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                clearFocusedField(RefundInputOnSiteFragment.this);
                updateOnSiteDate(new Date());
            }
        });

        setYesterdayButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Calendar calendar = Calendar.getInstance();

                clearFocusedField(RefundInputOnSiteFragment.this);
                // Calendar.add rolls over month and year. On March 1 this gives the last day of
                // February.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                updateOnSiteDate(calendar.getTime());
            }
        });

        // 전달받은 현장 결제 날짜
        if (requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_AT)) {
            Object paidAt = requestInfoMap.get(RequestKey.ON_SITE_PAID_AT);
            if (paidAt instanceof String) {
                String paidAtString = (String) paidAt;
                updateOnSiteDate(DateFormatUtil.parseDate(paidAtString, 15));
            }
        }

        // 현장 결제 금액
        onSitePriceField = view.findViewById(R.id.text_field_refund_input_on_site_price);
        onSitePriceField.setTextFieldType(6);
        onSitePriceField.setImeAction(EditorInfo.IME_ACTION_DONE, new RefundActivityTask(this, 0));
        onSitePriceField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (listener != null) {
                    // update value
                    long value = NumberParsing.parseLongOr(0L, onSitePriceField.getInputString().replaceAll("\\D", ""));
                    listener.onValueChanged(RequestKey.ON_SITE_PAID_PRICE, value);
                }
                updateSubmitState();
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                // When the field is not locked, the text is rebuilt from its digits alone. A
                // positive amount is shown through priceText, while zero or no digits empties the
                // field, which makes donePrice fail.
                String inputString = onSitePriceField.getInputString().replaceAll("\\D", "");
                if (locked) {
                    onSitePriceField.handleLockedOrHideKeyboard();
                } else {
                    long minimum = NumberParsing.parseLongOr(0L, inputString);
                    if (minimum > 0) {
                        onSitePriceField.setText(AmountFormat.priceText(minimum));
                    } else {
                        onSitePriceField.setText(null);
                    }
                }
                updateSubmitState();
            }
        });

        // 환불 이미지 첨부
        final RefundImageAdapter.Listener photoListener = new RefundImageAdapter.Listener() {
            @Override
            public void onImageClick(String imageUrl) {
                // pop-up view
                if (imageDetailDialog != null) {
                    // The URL is stored on the dialog even when the direct load below is skipped
                    // because the loader, URL or image view is null.
                    imageDetailDialog.imageUrl = imageUrl;
                    RequestManager requestManager = imageDetailDialog.imageLoader;
                    if (requestManager != null && imageUrl != null && imageDetailDialog.imageView != null) {
                        requestManager.load(imageUrl).into(imageDetailDialog.imageView);
                    }
                    imageDetailDialog.show(getActivity(), "RefundImageDetailDialog");
                }
            }

            @Override
            public void onImageDelete(int index) {
                if (listener != null) {
                    listener.onPhotoDelete(index);
                }
                updateSubmitState();
            }

            @Override
            public void onAddClick() {
                clearFocusedField(RefundInputOnSiteFragment.this);
                if (listener != null) {
                    listener.onAddPhotoClick();
                }
            }
        };
        photoAdapter.listener = photoListener;

        RecyclerView imageList = view.findViewById(R.id.rv_refund_input_on_site_photo_list);
        imageList.setAdapter(photoAdapter);

        TextView templateTitleText = view.findViewById(R.id.tv_refund_input_template_title);

        TextView templateContentText = view.findViewById(R.id.tv_refund_input_template_content);
        // The template content and the third-party area are shown in opposite cases, both driven
        // by thirdPartyAgreeRequired.
        ViewUtils.setVisible(templateContentText, !thirdPartyAgreeRequired);

        // 카드사 or 은행 선택
        View selectCorpTitle = view.findViewById(R.id.tv_refund_input_template_select_corp_container);
        selectCorpTitle.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The dialog is created on first tap and reused after that, so its selection
                // callback is installed only once.
                if (corpSelectDialog == null) {
                    corpSelectDialog = new RefundCorpSelectDialog();
                    corpSelectDialog.adapter.listener = corpCode -> {
                        // After a pick the number field is shown if the request asks for either a
                        // bank account or a card number, and then the dialog closes.
                        updateCorpSelection(corpCode);
                        ViewUtils.setVisible(
                                accountNumberField,
                                requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)
                                        || requestInfoMap.containsKey(RequestKey.CARD_NUMBER));
                        corpSelectDialog.dismiss();
                    };
                }

                corpSelectDialog.show(getActivity(), "RefundSelectCorpDialog");
            }
        });

        TextView selectCorpTitleText = view.findViewById(R.id.tv_refund_input_template_select_corp_title);

        selectCorpIcon = view.findViewById(R.id.iv_refund_input_template_select_corp_icon);
        selectCorpNameText = view.findViewById(R.id.tv_refund_input_template_select_corp_name);
        selectCorpLine = view.findViewById(R.id.line_refund_input_template_select_corp);

        // 계좌번호 or 카드 번호
        accountNumberField = view.findViewById(R.id.text_field_refund_input_number);
        accountNumberField.setTextFieldType(5);
        // CARD_NUMBER is checked before BANK_ACCOUNT here and in the commit handler, so a map
        // holding both keys is treated as a card.
        if (requestInfoMap.containsKey(RequestKey.CARD_NUMBER)) {
            accountNumberField.applyFilters(21, true, false);
        } else if (requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)) {
            accountNumberField.applyFilters(20, true, false);
        }
        accountNumberField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // With no listener nothing happens on commit, not even reformatting or a button
                // refresh.
                if (listener != null) {
                    if (requestInfoMap.containsKey(RequestKey.CARD_NUMBER)) {
                        if (TextUtils.isEmpty(editable)) {
                            updateSubmitState();
                            return;
                        }

                        // The card text is regrouped in place. Whatever separators groupCardNumber
                        // adds are dropped again by digitsOnly before the listener is told.
                        accountNumberField.insertText(CardNumberFormat.groupCardNumber(editable));
                        updateSubmitState();
                    } else if (requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)) {
                        if (TextUtils.isEmpty(editable)) {
                            updateSubmitState();
                            return;
                        }

                        // Keeps only the digits of an account number, so pasted dashes or spaces
                        // are removed from the field.
                        accountNumberField.insertText(NumberParsing.digitsOnly(editable.toString()));
                        updateSubmitState();
                    } else {
                        // With neither key present there is nothing to report, so the listener
                        // call below is skipped.
                        return;
                    }

                    // notify
                    String value = NumberParsing.digitsOnly(accountNumberField.getInputString());
                    listener.onValueChanged(requestInfoMap.containsKey(
                            RequestKey.CARD_NUMBER)
                            ? RequestKey.CARD_NUMBER : RequestKey.BANK_ACCOUNT, value);
                    updateSubmitState();
                }
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                updateSubmitState();
            }
        });

        // 카드 or 은행 title
        int bankCorpRes;
        int bankNumberRes;
        // Titles follow the corp keys (CARD_CORP, BANK_NAME) while the hint below follows the
        // number keys (CARD_NUMBER, BANK_ACCOUNT). A zero resource keeps the text already set by
        // the layout.
        if (requestInfoMap.containsKey(RequestKey.CARD_CORP)) {
            bankCorpRes = R.string.ticket_refund_request_on_site_input_info_card_template_title;
            bankNumberRes = R.string.ticket_refund_request_on_site_input_info_card_template_number_title;
        } else if (requestInfoMap.containsKey(RequestKey.BANK_NAME)) {
            bankCorpRes = R.string.ticket_refund_request_on_site_input_info_bank_template_title;
            bankNumberRes = R.string.ticket_refund_request_on_site_input_info_bank_template_name_title;
        } else {
            bankCorpRes = 0;
            bankNumberRes = 0;
        }
        if (bankCorpRes != 0) {
            templateTitleText.setText(bankCorpRes);
        }
        if (bankNumberRes != 0) {
            selectCorpTitleText.setText(bankNumberRes);
        }

        // 계좌번호 or 카드번호 hint
        int bankHintRes;
        if (requestInfoMap.containsKey(RequestKey.CARD_NUMBER)) {
            bankHintRes = R.string.ticket_refund_request_on_site_input_info_card_template_number_hint;
        } else if (requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)) {
            bankHintRes = R.string.ticket_refund_request_on_site_input_info_bank_template_account_hint;
        } else {
            bankHintRes = 0;
        }
        if (bankHintRes != 0) {
            accountNumberField.setHint(bankHintRes);
        }

        // 예금주 성명
        bankAccountHolderField = view.findViewById(R.id.text_field_refund_input_bank_account_holder);
        bankAccountHolderField.setTextFieldType(3);
        // The holder name needs at least 2 characters in updateSubmitState.
        bankAccountHolderField.applyFilters(10, false, false);
        bankAccountHolderField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (listener != null) {
                    listener.onValueChanged(RequestKey.BANK_ACCOUNT_HOLDER, bankAccountHolderField.getInputString());
                }
                updateSubmitState();
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                updateSubmitState();
            }
        });

        // 카드 유효기간
        cardExpiredAtField = view.findViewById(R.id.text_field_refund_input_card_expired_at);
        cardExpiredAtField.setTextFieldType(5);
        cardExpiredAtField.applyFilters(5, true, false);
        cardExpiredAtField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // Inserts a slash after the month once more than two digits are typed. For example
                // "0123" becomes "01/23" and "012" becomes "01/2", while one or two digits, or
                // more than four, stay as plain digits.
                if (!TextUtils.isEmpty(editable)) {
                    String tempText = NumberParsing.digitsOnly(editable.toString());

                    // 01/23
                    String formattedText = tempText;

                    int length = formattedText.length();
                    if (length > 2 && length <= 4) {
                        formattedText = String.format(
                                "%s/%s", tempText.subSequence(0, 2), tempText.subSequence(2, length));
                    }

                    cardExpiredAtField.insertText(formattedText);
                }

                if (listener != null) {
                    // The value reported includes the slash, exactly as it is shown in the field.
                    listener.onValueChanged(RequestKey.CARD_EXPIRED_AT, cardExpiredAtField.getInputString());
                }
                updateSubmitState();
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                updateSubmitState();
            }
        });

        // 카드 승인번호
        cardApprovalNumberField = view.findViewById(R.id.text_field_refund_input_card_approval_number);
        cardApprovalNumberField.setTextFieldType(5);
        // updateSubmitState requires at least 8 characters in this field.
        cardApprovalNumberField.applyFilters(8, true, false);
        cardApprovalNumberField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                if (listener != null) {
                    listener.onValueChanged(
                            RequestKey.CARD_APPROVAL_NUMBER, cardApprovalNumberField.getInputString());
                }
                updateSubmitState();
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                updateSubmitState();
            }
        });
        // The title opens the help on where to find the card approval number.
        cardApprovalNumberField.setOnTitleClickListener(
                () -> new refund.ui.ApprovalNumberHelpDialog().show(getActivity(), "ApprovalNumberHelpDialog"));

        // 환불 사유
        reasonField = view.findViewById(R.id.text_field_refund_input_reason);
        reasonField.setTextFieldType(4);
        reasonField.applyFilters(64, false, true);
        reasonField.setEventListener(new TextField.TextFieldEventListener() {
            @Override
            public void onTextCommitted(Editable editable) {
                // No button refresh follows, because the reason is not among the submit
                // conditions.
                reason = reasonField.getInputString();

                if (listener != null) {
                    listener.onReasonChanged(reason);
                }
            }

            @Override
            public void onLockedInputClick(boolean locked) {
                // Nothing
            }
        });

        // 입력 정보 이용 동의 체크박스
        useInputInfoAgreeCheckBox = view.findViewById(R.id.cb_refund_input_use_input_info_agree);
        useInputInfoAgreeCheckBox.setOnClickListener(new ProfileClickListener(14, this));

        // 동의 공지사항
        View useInfoAgreeNoticeContainer
                = view.findViewById(R.id.lo_refund_input_use_input_info_agree_notice);
        ImageButton useInfoNoticeToggle
                = view.findViewById(R.id.btn_refund_input_use_input_info_agree_toggle);
        useInfoNoticeToggle.setOnClickListener(
                new ToggleImageClickListener(this, useInfoAgreeNoticeContainer, useInfoNoticeToggle));

        NoticeListView noticeView = view.findViewById(R.id.notice_view_refund_input_use_input_info_agree);
        // The notice list depends on the third-party flag, not on whether the request holds card
        // or bank keys.
        int textsRes = thirdPartyAgreeRequired
                ? R.array.refund_on_site_use_input_info_card_notice
                : R.array.refund_on_site_use_input_info_bank_notice;
        noticeView.setItems(getResources().getStringArray(textsRes));

        // 제 3자 제공 동의
        thirdPartyAgreeCheckBox = view.findViewById(R.id.cb_refund_input_third_party_agree);
        thirdPartyAgreeCheckBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // CheckedTextView does not toggle itself on click, so the state is flipped here
                // before it is read.
                if (view instanceof Checkable) {
                    final Checkable checkable = (Checkable) view;
                    checkable.toggle();

                    thirdPartyAgreed = checkable.isChecked();
                    if (listener != null) {
                        listener.onAgreeChanged("thirdPartyAgree", thirdPartyAgreed);
                    }
                }
                updateSubmitState();
            }
        });

        // 제 3자 동의 안내
        TextView useThirdPartyAgreeNoticeText
                = view.findViewById(R.id.tv_refund_input_third_party_agree_notice);
        ImageButton useThirdPartyNoticeToggle
                = view.findViewById(R.id.btn_refund_input_use_third_party_agree_toggle);
        useThirdPartyNoticeToggle.setOnClickListener(
                new ToggleTextClickListener(this, useThirdPartyAgreeNoticeText, useThirdPartyNoticeToggle));

        // 환불 요청 버튼
        refundRequestButton = view.findViewById(R.id.action_refund_request);
        // Submission is left to the listener. The button being enabled is the only gate this class
        // applies.
        refundRequestButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                clearFocusedField(RefundInputOnSiteFragment.this);
                if (listener != null) {
                    listener.requestRefund();
                }
            }
        });

        // setup input request
        View thirdPartyAgreeArea
                = view.findViewById(R.id.lo_refund_input_third_party_container);
        ViewUtils.setVisible(thirdPartyAgreeArea, thirdPartyAgreeRequired);

        // Runs last so that every view field above is assigned before stored values are pushed
        // into the views.
        bindRequestInfo();
    }

    /**
     * Builds one flag per input. Each flag is true when its key is absent from the map and
     * otherwise checks the view. For example, a map holding BANK_NAME, BANK_ACCOUNT and
     * BANK_ACCOUNT_HOLDER needs a selected bank, a non-empty account, a holder of at least 2
     * characters and the use-info consent.
     */
    public final void updateSubmitState() {
        // Date and corp completion are read from the views' activated state, which only
        // updateOnSiteDate and updateCorpSelection set.
        boolean doneDate = !requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_AT)
                || (onSiteDateText != null && onSiteDateText.isActivated());
        boolean donePrice = !requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_PRICE)
                || (onSitePriceField != null && !TextUtils.isEmpty(onSitePriceField.getInputString()));
        // The receipt requirement is satisfied by any number of images above zero.
        boolean doneImages = !requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_RECEIPT_IMAGES)
                || photoAdapter.images.size() != 0;

        // The corp view is only read once the preceding checks pass
        boolean doneCorp = doneDate && donePrice && doneImages
                && (!requestInfoMap.containsKey(RequestKey.BANK_NAME)
                && !requestInfoMap.containsKey(RequestKey.CARD_CORP) || (selectCorpNameText.isActivated()));

        // If the request has a bank account, check it is not empty
        boolean doneNumber
                = !requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)
                || (accountNumberField != null && !TextUtils.isEmpty(accountNumberField.getInputString()));

        // If the request has a card number, check it is valid
        boolean doneCardNumber
                = !requestInfoMap.containsKey(RequestKey.CARD_NUMBER)
                || (accountNumberField != null && CardNumberFormat.isValidCardNumber(accountNumberField.getInputString()));

        // If the request has a bank account holder, check its length
        boolean doneBankAccountHolder
                = !requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT_HOLDER)
                || (bankAccountHolderField != null && bankAccountHolderField.getInputString().length() >= 2);

        // If the request has a card, check expired date
        boolean doneCardExpireDate
                = !requestInfoMap.containsKey(RequestKey.CARD_EXPIRED_AT)
                || (cardExpiredAtField != null && CardNumberFormat.isValidExpiry(cardExpiredAtField.getInputString()));

        // If the request has a card, check approval number
        boolean doneCardApprovalNumber
                = !requestInfoMap.containsKey(RequestKey.CARD_APPROVAL_NUMBER)
                || (cardApprovalNumberField != null && cardApprovalNumberField.getInputString().length() >= 8);
        // Use-info consent is always required. Third-party consent is added only when
        // thirdPartyAgreeRequired is set.
        boolean useInfoAgreed = useInputInfoAgreeCheckBox != null && useInputInfoAgreeCheckBox.isChecked()
                && (!thirdPartyAgreeRequired || (thirdPartyAgreeCheckBox != null && thirdPartyAgreeCheckBox.isChecked()));

        // Update button
        boolean refundable = doneDate && donePrice
                && doneImages && doneCorp && doneNumber && doneCardNumber
                && doneBankAccountHolder && doneCardExpireDate && doneCardApprovalNumber
                && useInfoAgreed;

        ViewUtils.setEnabled(refundRequestButton, refundable);
    }

    /**
     * Shows the date or a hint, styles the text and underline, marks the matching shortcut button,
     * reports the value and refreshes the button. A null date, or one that formats to empty text,
     * shows the hint and deactivates the text, so doneDate fails.
     */
    public final void updateOnSiteDate(Date date) {
        if (onSiteDateText == null) {
            return;
        }

        String dateText = DateFormatUtil.formatDate(date, 5);

        boolean enableDate = !TextUtils.isEmpty(dateText);

        // 날짜 스타일
        ViewUtils.FontWeight weight;
        final int textColorRes;
        final int lineColorRes;
        if (enableDate) {
            weight = ViewUtils.FontWeight.MEDIUM;
            textColorRes = R.color.text090;
            lineColorRes = R.color.text070;

            onSiteDateText.setText(dateText);
            onSiteDateText.setActivated(true);
        } else {
            weight = ViewUtils.FontWeight.REGULAR;
            textColorRes = R.color.text050;
            lineColorRes = R.color.border;

            onSiteDateText.setText(R.string.ticket_refund_request_on_site_input_info_date_hint);
            onSiteDateText.setActivated(false);
        }

        // Styling is skipped while the fragment is detached, but the text and activated state
        // above are still set.
        Context context = getContext();
        if (context != null) {
            onSiteDateLine.setBackgroundColor(ContextCompat.getColor(context, lineColorRes));
            onSiteDateText.setTextColor(ContextCompat.getColor(context, textColorRes));
            onSiteDateText.setTypeface(ViewUtils.getTextTypeface(context, dateText, weight));
        }

        // set active button
        boolean setToday = false;
        boolean setYesterday = false;
        if (date != null) {
            // Compares year, month and day separately so that the time of day does not matter. If
            // today is the 10th, a date on the 9th activates only the yesterday button, and an
            // older date activates neither.
            Calendar target = Calendar.getInstance();
            target.setTime(date);

            int targetYear = target.get(Calendar.YEAR);
            int targetMonth = target.get(Calendar.MONTH);
            int targetDay = target.get(Calendar.DAY_OF_MONTH);

            Date now = new Date();
            target.setTime(now);
            setToday = targetYear == target.get(Calendar.YEAR)
                    && targetMonth == target.get(Calendar.MONTH)
                    && targetDay == target.get(Calendar.DAY_OF_MONTH);

            // The same Calendar is moved back one day from now. add handles month and year
            // boundaries.
            target.add(Calendar.DAY_OF_MONTH, -1);
            setYesterday = targetYear == target.get(Calendar.YEAR)
                    && targetMonth == target.get(Calendar.MONTH)
                    && targetDay == target.get(Calendar.DAY_OF_MONTH);
        }
        if (setTodayButton != null) {
            setTodayButton.setActivated(setToday);
        }
        if (setYesterdayButton != null) {
            setYesterdayButton.setActivated(setYesterday);
        }

        if (listener != null) {
            // The listener gets format code 15 rather than the display code 5, the same code
            // bindRequestInfo reads from the map. Because bindRequestInfo calls this method,
            // binding also echoes the stored date back to the listener.
            listener.onValueChanged(RequestKey.ON_SITE_PAID_AT,
                    DateFormatUtil.formatDate(date, 15));
        }

        updateSubmitState();
    }

    /**
     * Code 0 means nothing is selected and shows the hint for the corp kind. Any other code shows
     * its icon and name and activates the text, which is what doneCorp checks.
     */
    public final void updateCorpSelection(int code) {
        if (selectCorpNameText == null) {
            return;
        }

        RequestKey corpIdKey;
        // CARD_CORP wins over BANK_NAME here, while bindRequestInfo looks up BANK_NAME first. The
        // two orders only matter when both keys are present.
        if (requestInfoMap.containsKey(RequestKey.CARD_CORP)) {
            corpIdKey = RequestKey.CARD_CORP;
        } else if (requestInfoMap.containsKey(RequestKey.BANK_NAME)) {
            corpIdKey = RequestKey.BANK_NAME;
        } else {
            corpIdKey = null;
        }

        ViewUtils.FontWeight weight;
        final int color;
        final int line;
        if (code != 0) {
            weight = ViewUtils.FontWeight.MEDIUM;
            color = R.color.text090;
            line = R.color.text070;

            if (selectCorpIcon != null) {
                selectCorpIcon.setImageResource(HashUtils.bankImageRes(code));
            }
            selectCorpNameText.setText(HashUtils.bankName(code));
            selectCorpNameText.setActivated(true);
        } else {
            weight = ViewUtils.FontWeight.REGULAR;
            color = R.color.text050;
            line = R.color.border;

            int textRes;
            if (corpIdKey == RequestKey.CARD_CORP) {
                textRes = R.string.ticket_refund_request_on_site_input_info_card_template_corp_hint;
            } else if (corpIdKey == RequestKey.BANK_NAME) {
                textRes = R.string.ticket_refund_request_on_site_input_info_bank_template_name_hint;
            } else {
                textRes = 0;
            }
            if (textRes != 0) {
                selectCorpNameText.setText(textRes);
            }
            selectCorpNameText.setActivated(false);
        }
        // The icon is shown only while a corp is selected.
        ViewUtils.setVisible(selectCorpIcon, code != 0);

        if (getContext() != null) {
            selectCorpNameText.setTextColor(ContextCompat.getColor(getContext(), color));
            selectCorpNameText.setTypeface(ViewUtils.getTypeface(getContext(), weight, true));
            selectCorpLine.setBackgroundResource(line);
        }

        if (listener != null) {
            // The listener receives the display name, not the code. bindRequestInfo turns that
            // name back into a code when the form is rebuilt, and a reset to 0 is not reported.
            if (corpIdKey != null && code != 0) {
                listener.onValueChanged(corpIdKey, HashUtils.bankName(code));
            }
        }

        updateSubmitState();
    }

    /**
     * Replaces the adapter's list and then refreshes the button, since doneImages depends on the
     * image count.
     */
    public final void setRequestImages(java.util.List<String> paths) {
        photoAdapter.setImages(paths);
        updateSubmitState();
    }

    /**
     * Pushes the map and the fragment's saved state into the views. It calls updateOnSiteDate and
     * updateCorpSelection, which report their values to the listener, so binding also re-reports
     * those values.
     */
    public final void bindRequestInfo() {
        if (retryReasonText != null) {
            retryReasonText.setText(retryMessage);
        }
        ViewUtils.setVisible(retryCollapseAction, !TextUtils.isEmpty(retryMessage));
        if (refundRequestButton != null) {
            if (TextUtils.isEmpty(retryMessage)) {
                refundRequestButton.setText(R.string.ticket_refund_request_action_text);
            } else {
                refundRequestButton.setText(R.string.ticket_refund_request_action_retry_text);
            }
        }

        // 현장 결제 날짜
        if (requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_AT)) {
            Object paidAt = requestInfoMap.get(RequestKey.ON_SITE_PAID_AT);
            if (paidAt instanceof String) {
                String paidAtString = (String) paidAt;
                updateOnSiteDate(DateFormatUtil.parseDate(paidAtString, 15));
            }
        }

        // 현장 결제 금액
        if (requestInfoMap.containsKey(RequestKey.ON_SITE_PAID_PRICE) && onSitePriceField != null) {
            // The stored price may be a number or a string. String.valueOf and parsing as a double
            // accept both, and the cast drops any fraction, so "15000.0" becomes 15000. Zero or an
            // unparseable value empties the field.
            long value = (long) NumberParsing.parseDoubleOr(String.valueOf(requestInfoMap.get(RequestKey.ON_SITE_PAID_PRICE)), 0d);
            if (value > 0) {
                onSitePriceField.setText(AmountFormat.priceText(value));
            } else {
                onSitePriceField.setText(null);
            }
        }

        // 은행 or 카드사 이름
        Object corpId;
        if (requestInfoMap.containsKey(RequestKey.BANK_NAME)) {
            corpId = requestInfoMap.get(RequestKey.BANK_NAME);
        } else if (requestInfoMap.containsKey(RequestKey.CARD_CORP)) {
            corpId = requestInfoMap.get(RequestKey.CARD_CORP);
        } else {
            corpId = null;
        }

        int code = 0;
        if (corpId instanceof String) {
            String corpName = (String) corpId;
            // Finds the code whose bankName equals the stored name by a linear search, stopping at
            // the first match. If no name matches, code stays 0 and the hint is shown.
            for (int corp : ServerTypeCodes.values(26)) {
                if (TextUtils.equals(HashUtils.bankName(corp), corpName)) {
                    code = corp;
                    break;
                }
            }
        }
        updateCorpSelection(code);

        // 계좌번호 or 카드 번호
        if (accountNumberField != null) {
            String bank = null;
            Object number = null;

            // 계좌번호
            if (requestInfoMap.containsKey(RequestKey.BANK_ACCOUNT)) {
                number = requestInfoMap.get(RequestKey.BANK_ACCOUNT);
            } else if (requestInfoMap.containsKey(RequestKey.CARD_NUMBER)) { // 카드 번호
                number = requestInfoMap.get(RequestKey.CARD_NUMBER);
                if (number != null) {
                    // Only card numbers are regrouped. A bank account falls through to the plain
                    // String.valueOf below.
                    bank = CardNumberFormat.groupCardNumber(String.valueOf(number));
                }
            }

            if (bank == null && number != null) {
                bank = String.valueOf(number);
            }
            // The field is made visible only when a stored number exists. Otherwise its visibility
            // is left as the layout or the corp dialog set it.
            if (bank != null) {
                accountNumberField.setText(bank);
                ViewUtils.setVisible(accountNumberField, true);
            }
        }

        bindTextField(RequestKey.BANK_ACCOUNT_HOLDER, bankAccountHolderField);
        bindTextField(RequestKey.CARD_EXPIRED_AT, cardExpiredAtField);
        bindTextField(RequestKey.CARD_APPROVAL_NUMBER, cardApprovalNumberField);

        if (reasonField != null) {
            reasonField.setText(reason);
        }

        if (useInputInfoAgreeCheckBox != null) {
            useInputInfoAgreeCheckBox.setChecked(useInputInfoAgreed);
        }

        if (thirdPartyAgreeCheckBox != null) {
            thirdPartyAgreeCheckBox.setChecked(thirdPartyAgreed);
        }

        updateSubmitState();
    }

    /**
     * Field visibility follows key presence. A present key with a null value keeps the field
     * visible but leaves its text unchanged.
     */
    public final void bindTextField(RequestKey key, TextField inputField) {
        if (inputField == null) {
            return;
        }

        boolean has = requestInfoMap.containsKey(key);
        ViewUtils.setVisible(inputField, has);
        if (has) {
            Object value = requestInfoMap.get(key);
            if (value != null) {
                inputField.setText(String.valueOf(value));
            }
        }
    }

    /**
     * Looks for focus in a fixed order and clears only the first field that has it. The reason
     * field is not checked. The fields are dereferenced without null checks, so this must only run
     * after onViewCreated has assigned them, as its click-handler callers do.
     */
    public static void clearFocusedField(RefundInputOnSiteFragment fragment) {
        TextField targetInputField = null;
        if (fragment.onSitePriceField.hasInputFocus()) {
            targetInputField = fragment.onSitePriceField;
        } else if (fragment.cardApprovalNumberField.hasInputFocus()) {
            targetInputField = fragment.cardApprovalNumberField;
        } else if (fragment.bankAccountHolderField.hasInputFocus()) {
            targetInputField = fragment.bankAccountHolderField;
        } else if (fragment.cardExpiredAtField.hasInputFocus()) {
            targetInputField = fragment.cardExpiredAtField;
        } else if (fragment.accountNumberField.hasInputFocus()) {
            targetInputField = fragment.accountNumberField;
        }

        if (targetInputField != null) {
            targetInputField.hideKeyboardAndClearFocus();
        }
    }

    /**
     * The host's side of the form. It receives each input under its RequestKey, photo add and
     * delete requests, the reason text, consent changes as a string key with a flag, and the final
     * submit.
     */
    public interface RefundInputListener {
        void onAddPhotoClick();
        void onPhotoDelete(int index);
        void onValueChanged(RequestKey key, Object value);
        void onReasonChanged(String reason);
        void onAgreeChanged(String key, boolean checked);
        void requestRefund();
    }
}
